/*
 * Hosts the personal evaluation list as three tabs over a ViewPager, with one MineEvaluateFragment
 * per tab. initViews reads the header title from the launching intent, finds the views and builds
 * the fragments. Each fragment gets a status argument taken from its tab index. initListener then
 * binds a pager adapter that serves those fragments and their titles, and links the tab strip to
 * the pager, so it must run after initViews has filled the list.
 */
package cn.velrilor.zwxt.ui.evaluate;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心办件评价
 */
public class MineEvaluateActivity extends TitleBaseActivity {

    /**
     * Filled once by initFragments. Its order must match titles, because the pager adapter uses
     * the same position to index both.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles = {
            "办件待评价",
            "评价审核中",
            "已评价"
    };
    private TabLayout tabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_evaluate);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        // The title shown in the header is whatever string the caller put under "title" in the
        // intent extras.
        setHeaderTitle(getIntent().getExtras().getString("title"));
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        initFragments();
    }

    @Override
    protected void initListener() {
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(mViewPager);
    }

    public void initFragments() {
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
            MineEvaluateFragment mineEvaluateFragment = new MineEvaluateFragment();
            Bundle bundle = new Bundle();
            // The tab index picks the status that the fragment queries. Index 1 gives "10" (under
            // review), index 2 gives "90" (evaluated), and index 0 falls to default with "0"
            // (awaiting evaluation).
            switch (i) {
                case 1:
                    bundle.putString("status", "10");
                    break;
                case 2:
                    bundle.putString("status", "90");
                    break;
                default:
                    bundle.putString("status", "0");
                    break;
            }
            mineEvaluateFragment.setArguments(bundle);
            fragments.add(mineEvaluateFragment);
        }
    }
}
