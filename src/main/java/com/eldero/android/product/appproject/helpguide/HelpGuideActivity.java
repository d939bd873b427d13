/*
 * Shows the guide pages in a ViewPager and closes itself when the user tries to swipe past the
 * last page. onPageScrolled records whether the pages actually moved during the current gesture.
 * When the pager comes to rest, onPageScrollStateChanged checks that record. If nothing moved and
 * the last page is showing, it finishes, first opening MainActivity when the stored "isFirst" flag
 * is true, which is its default.
 */
package com.eldero.android.product.appproject.helpguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StatusBarUtil2;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;

public class HelpGuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, HelpGuideActivity.class);
        activity.startActivity(intent);
    }

    private ViewPager viewPager;
    private GuidePagerAdapter adapter;
    /**
     * Pixel offset seen during the current gesture; 0 means the pages have not moved since the
     * pager was last idle.
     */
    private int currentPosition = 0;

    protected void initView() {
        viewPager = findViewById(R.id.guidePages);
        adapter = new GuidePagerAdapter(HelpGuideActivity.this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_guide_activity);
        StatusBarUtil2.setStatusBar(this, false);
        initView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the idle state is acted on, and it always resets the record for the next gesture.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Example: on the last page a further left swipe cannot move the pages, so the offset
            // stays 0 and the activity finishes. A swipe from the second page onto the last one
            // reports positive offsets first, so landing there does not finish.
            if (currentPosition == 0) {
                if (viewPager.getCurrentItem() == adapter.getResIds().length - 1) {
                    // When the flag is false the activity only finishes and no new screen is
                    // started.
                    if (SpUtils.getInstance().getBoolean("isFirst",true)) {
                        startActivity(new Intent(HelpGuideActivity.this, MainActivity.class));
                    }
                    finish();
                }
            }
            currentPosition = 0;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (currentPosition == 0) {
            // Once a nonzero offset is stored, the guard stops further updates, so the value stays
            // nonzero until the next idle state.
            currentPosition = Math.max(currentPosition, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }
}
