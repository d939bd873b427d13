/*
 * Hosts three footprint lists (all, today, this week) in a ViewPager tied to a TabLayout.
 * initViews sets the header title from the intent extras, finds the views and builds one
 * FootPrintFragment per title, each with its own type argument. initListener then attaches a pager
 * adapter that indexes both the fragments list and the titles array by position. The two must
 * therefore keep the same length and order, and initViews must run before initListener.
 */
package cn.velrilor.zwxt.ui.foot;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FootPrintActivity extends TitleBaseActivity {
    private ViewPager mViewPager;

    private TabLayout tabLayout;

    /**
     * Filled only by initFragments; entry i pairs with titles[i].
     */
    private List<Fragment> fragments = new ArrayList<>();

    private String[] titles = { "全部", "今天", "本周" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foot_print);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        // Throws if the launching intent carries no extras.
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

        // Links the tabs to the pager: tabs are rebuilt from the adapter, one per page, labelled
        // by getPageTitle.
        tabLayout.setupWithViewPager(mViewPager);
    }

    public void initFragments() {
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
            FootPrintFragment tabFragment = new FootPrintFragment();

            //传递数据
            Bundle bundle = new Bundle();
            // Maps the tab index to the request type: 0 gives all, 1 gives day, 2 gives week. Any
            // later index falls back to all, so a fourth title with no new branch would load the
            // all list.
            if (i == 0) {
                bundle.putString("type", "all");
            } else if (i == 1) {
                bundle.putString("type", "day");
            } else if (i == 2) {
                bundle.putString("type", "week");
            } else {
                bundle.putString("type", "all");
            }

            // The fragment reads this type in loadData when it builds its request.
            tabFragment.setArguments(bundle);
            fragments.add(tabFragment);
        }
    }
}
