/*
 * Shows a swipeable full-screen gallery of the photos passed in the launching intent, opened at a
 * chosen index. The photo list and start index come from the intent extras in onCreate, then feed
 * a PhotoPagerAdapter set on the pager. A page-change listener keeps a "current / total" indicator
 * in step with the pager while it scrolls.
 */
package cn.velrilor.zwxt.ui.images;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.entity.PhotoInfos;
import cn.velrilor.zwxt.view.ViewPagerFixed;

import java.util.List;

public class ImagesPreviewActivity extends TitleBaseActivity {

    private ViewPagerFixed vpPhotos;
    private List<PhotoInfos> mPaths;
    private TextView indicator;
    private PhotoPagerAdapter mPagerAdapter;
    private int currentItem=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_preview);
        // The intent must carry extras holding a Serializable List of PhotoInfos under "photos",
        // in display order; "currentItem" falls back to 0 when absent.
        mPaths = (List<PhotoInfos>) getIntent().getExtras().getSerializable("photos"); //有序的所有图片地址
        currentItem = getIntent().getExtras().getInt("currentItem", 0);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        vpPhotos = findViewById(R.id.vpPhotos);
        indicator = findViewById(R.id.indicator);
        mPagerAdapter = new PhotoPagerAdapter(this,mPaths);
        vpPhotos.setAdapter(mPagerAdapter);
        // The adapter is attached before the jump, so the start index must lie inside the list.
        vpPhotos.setCurrentItem(currentItem);
        vpPhotos.setOffscreenPageLimit(1);
    }

    @Override
    protected void initListener() {
        vpPhotos.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This runs on every scroll frame rather than only on selection, so the indicator
                // text follows getCurrentItem while the user drags.
                updateActionBarTitle();
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void updateActionBarTitle() {
        // With a single photo the indicator is never touched. Otherwise the text is one-based,
        // e.g. index 1 of 3 photos gives the arguments 2 and 3.
        if (mPaths.size() != 1) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setText(getString(R.string.viewpager_indicator, vpPhotos.getCurrentItem() + 1, mPaths.size()));
        }
    }
}
