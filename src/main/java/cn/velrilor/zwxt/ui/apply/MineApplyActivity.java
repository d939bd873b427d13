/*
 * Hosts a tabbed list of the user's applications, with six tabs, each backed by a
 * MineApplyFragment that is filtered by one status code and shown through a ViewPager. onCreate
 * sets the layout, then initViews reads the header title and builds the fragments, then
 * initListener attaches the pager adapter and links the tab strip. That order matters because the
 * adapter reads the fragments list, which must already be filled.
 */
package cn.velrilor.zwxt.ui.apply;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MineApplyActivity extends TitleBaseActivity {
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    /**
     * Filled by initFragments in the same order as titles, so index i of both arrays describes the
     * same page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels are all, draft, pending, in progress, completed and cancelled, and each position
     * maps to a status code in initFragments.
     */
    private String[] titles = {"全部", "草稿", "待处理", "办理中", "已完成", "已取消"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_apply);
        initViews();
        initListener();
    }


    @Override
    protected void initViews() {
        // Needs the launching Intent to carry extras with a "title" string, since getExtras
        // returns null when there are none.
        Bundle bundle = getIntent().getExtras();
        setHeaderTitle(bundle.getString("title"));
        tabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.mViewPager);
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
        // setupWithViewPager rebuilds the tabs from the adapter's count and getPageTitle, so the
        // visible labels come from titles.
        tabLayout.setupWithViewPager(mViewPager);
    }

    public void initFragments() {
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
            MineApplyFragment itemFragment = new MineApplyFragment();
            Bundle bundle = new Bundle();
            // Position 0 sends an empty status for the all tab, and positions 1 to 5 send the
            // codes 0, 10, 30, 40 and 50, matching the draft to cancelled labels.
            if (i == 0) {
                bundle.putString("status", "");
            } else if (i == 1) {
                bundle.putString("status", "0");
            } else if (i == 2) {
                bundle.putString("status", "10");
            } else if (i == 3) {
                bundle.putString("status", "30");
            } else if (i == 4) {
                bundle.putString("status", "40");
            } else if (i == 5) {
                bundle.putString("status", "50");
            }
            itemFragment.setArguments(bundle);
            fragments.add(itemFragment);
        }
    }
}
