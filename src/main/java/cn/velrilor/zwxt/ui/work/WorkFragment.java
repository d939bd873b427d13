/*
 * Builds the work home screen: a header padded for the status bar, a two-tab pager of
 * PersonalWorkFragment pages, an area label and a search entry. initViews creates one page per
 * title and tells each page its position through an "index" argument. initListener then wires the
 * pager, tabs and listeners onto the views and page list that initViews set up. The page list is
 * shared state: pull-to-refresh and every onResume walk it and hand each attached page the swipe
 * layout to refresh with. The header background fades in as the nested scroll view moves down.
 */
package cn.velrilor.zwxt.ui.work;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseFragment;
import cn.velrilor.zwxt.ui.area.AreaCodeActivity;
import cn.velrilor.zwxt.ui.search.SearchMatterActivity;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.view.CommNestedScrollView;
import cn.velrilor.zwxt.view.CommSwipeRefreshLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;

//办事-主页
public class WorkFragment extends TitleBaseFragment {
    private SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    private String[] mTitles = {"个人办事", "法人办事"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TextView tvArea;
    private CommSwipeRefreshLayout mSwipeRefreshLayout;
    private CommNestedScrollView scrollView;
    private LinearLayout llHeaderBg;

    @Override
    protected void initViews(View view) {
        showTitleHeaderBar(false);
        llHeaderBg = (LinearLayout) view.findViewById(R.id.llHeaderBg);
        mSwipeRefreshLayout = (CommSwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tvArea = (TextView) view.findViewById(R.id.tvArea);
        scrollView = (CommNestedScrollView) view.findViewById(R.id.scrollView);

        RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(-1, -2);
        rlps.setMargins(0, ImmersionBar.getStatusBarHeight(mActivity), 0, PtrLocalDisplay.dp2px(8));
        // The title bar is hidden, so the header itself is pushed down by the status bar height to
        // keep its content out from under the status bar.
        llHeaderBg.setPadding(0, ImmersionBar.getStatusBarHeight(mActivity), 0, 0);
        // Reusing the existing pages keeps a repeat of initViews from doubling them, and keeps the
        // list in step with the pages the pager already holds.
        if (fragments.isEmpty()) {
            // One page per title keeps the adapter count and the tab titles in step: the two
            // titles give pages with index 0 and 1.
            for (int i = 0; i < mTitles.length; i++) {
                PersonalWorkFragment fragment = new PersonalWorkFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("index", i);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
    }

    @Override
    protected void initListener(View view) {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFragments();
            }
        });

        //ScrollView 滑动监听
        scrollView.setOnScrollListener(new CommNestedScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Past 20dp the header turns blue with alpha scrollY divided by 100dp, so a 50dp
                // scroll gives alpha 0.5 and alpha reaches 1 at 100dp. At 20dp or less the alpha
                // goes back to 1 and the background becomes transparent.
                if (scrollY > PtrLocalDisplay.dp2px(20)) {
                    llHeaderBg.setBackgroundColor(getResources().getColor(R.color.color_538fe7));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        llHeaderBg.setAlpha(scrollY * 1.0f / PtrLocalDisplay.dp2px(100));
                    }
                } else {
                    llHeaderBg.setAlpha(1);
                    llHeaderBg.setBackgroundColor(0);
                }
            }
        });

        // getItem returns the stored instances instead of new ones, so the pager and
        // refreshFragments work on the same page objects.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        // Passing mTitles here makes the tab strip show the same labels as getPageTitle.
        tabLayout.setViewPager(viewPager, mTitles);


        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(AreaCodeActivity.class, null);
            }
        });

        view.findViewById(R.id.inSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("category", 1);
                launchActivity(SearchMatterActivity.class, bundle);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The area name is read from the cache again on every resume, so an area chosen while this
        // screen was hidden shows up on return.
        tvArea.setText(CacheUtils.getAreaCode().getAreaName());
        refreshFragments();
    }

    /**
     * Pages the pager has not attached yet are skipped. The cast holds because initViews only ever
     * adds PersonalWorkFragment instances to the list.
     */
    public void refreshFragments() {
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                ((PersonalWorkFragment) fragment).refresh(mSwipeRefreshLayout);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_work;
    }
}
