/*
 * Pages a list of light apps through a ViewPager four at a time. Each page inflates a row and
 * fills it with square cells showing the app name and an icon loaded by ImageLoader2. Tapping a
 * cell stores the app id and name in SpUtils and opens the app's URL in NewWebviewActivity.
 * instantiateItem returns the page view itself, which isViewFromObject compares by identity and
 * destroyItem removes.
 */
package com.eldero.android.product.component.mine.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.widget.NewWebviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用viewpager
 */

public class MineSubscribeViewpagerAdapter extends PagerAdapter {
    private List<LightAppBean> appBeans = new ArrayList<>();
    private Activity mActivity;

    public MineSubscribeViewpagerAdapter(List<LightAppBean> appBeans, Activity activity) {
        this.appBeans = appBeans;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        // More than four items means a second page; page 1 takes everything from index 4 on, so
        // the caller's cap of eight keeps it to four cells.
        if (appBeans.size() > 4) {
            return 2;
        }
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_view_pager, container, false);
        LinearLayout ll_item = (LinearLayout) inflate.findViewById(R.id.ll_item);
        List<LightAppBean> datas = new ArrayList<>();
        // Example: 6 apps give page 0 items 0-3 and page 1 items 4-5, while 3 apps all go on page
        // 0.
        if (position == 0 && appBeans.size() > 4) {
            datas = appBeans.subList(0, 4);
        } else if (position == 0) {
            datas = appBeans;
        } else {
            datas = appBeans.subList(4,appBeans.size());
        }
        for (int i = 0; i < datas.size(); i++) {
            final LightAppBean bean = datas.get(i);
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.gx_item_home_foot, container, false);
            RelativeLayout llItem = (RelativeLayout) itemView.findViewById(R.id.ll_item);
            TextView textView = (TextView) itemView.findViewById(R.id.lightapp_item_title);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.lightapp_item_image);
            textView.setText(bean.getAppname());
            ImageLoader2.Builder builder = new ImageLoader2.Builder();
            builder.setUrl(bean.getIconpath());
            builder.setImageView(imageView);
            builder.setPlaceholder(R.drawable.lightapp_placeholder_icon);
            builder.setErrorRes(R.drawable.lightapp_placeholder_icon);
            builder.setCrossFade(false);
            builder.load();
            llItem.setOnClickListener(view -> {
                // Fast repeated taps are ignored, so one tap opens one web page.
                if(ClickUtils.isFastDoubleClick())return;
                // The tapped app's id and name are saved under "app_id" and "app_name" before the
                // page opens.
                SpUtils.getInstance().put("app_id", bean.getAppid());
                SpUtils.getInstance().put("app_name", bean.getAppname());
                // The container's context is cast to Activity, so the pager must sit in an
                // Activity context; the title is the app name and the last two arguments are empty
                // strings.
                NewWebviewActivity.intentActivity((Activity)container.getContext(), bean.getUrl(), bean.getAppname(), "", "");
            });
            // Each cell is a square a quarter of the pager width, so four fill a page, e.g. a
            // 960px pager gives 240 x 240 px cells.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40.0F)) / 4,(ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40.0F))/4);
            itemView.setLayoutParams(linearParams);
            ll_item.addView(itemView);
        }
        container.addView(inflate); //当item初始化的时候添加这个item
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
