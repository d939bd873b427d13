/*
 * Shows four logistics lists as swipeable tabs under a titled header. initViews reads the header
 * title from the launching intent and builds one LogisticsFragment per entry in titles, each given
 * its tab index as a "status" argument. initListener then hands those fragments to a pager adapter
 * and links the tab strip to the pager. onCreate must run the two in that order, because the
 * adapter reads the fragments list that initViews fills.
 */
package cn.velrilor.zwxt.ui.logistics;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LogisticsActivity extends TitleBaseActivity {

    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * A title's index is both its page position and the status string its fragment sends, so "全部"
     * gets "0" and "已收件" gets "3"; reordering this array changes what each tab requests.
     */
    private String[] titles = {"全部", "待发件", "已发件", "已收件"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        // The launching intent must carry extras holding a "title" string, since getExtras()
        // returns null when there are none.
        setHeaderTitle(getIntent().getExtras().getString("title"));

        tabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.mViewPager);
        initFragments();
    }

    @Override
    protected void initListener() {
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);//显示第position个页面
            }

            @Override
            public int getCount() {
                return fragments.size();//页面数量
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // initFragments adds exactly one fragment per title, so every position below
                // getCount also indexes titles.
                return titles[position];//设置标题
            }
        });
        // 与ViewPager绑定
        tabLayout.setupWithViewPager(mViewPager);
    }

    public void initFragments() {
        for (int i = 0 ; i < titles.length ; i++) {
            tabLayout.addTab(tabLayout.newTab()
                    .setText(titles[i]));
            LogisticsFragment logisticsFragment = new LogisticsFragment();
            Bundle bundle = new Bundle();
            // The index becomes the string argument, e.g. i = 2 gives "2".
            bundle.putString("status", i + "");
            logisticsFragment.setArguments(bundle);
            fragments.add(logisticsFragment);
        }
    }
}
