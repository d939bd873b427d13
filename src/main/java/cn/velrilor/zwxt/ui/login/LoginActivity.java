/*
 * Hosts personal and enterprise login as two tabs, with one fragment per tab that is hidden or
 * shown rather than replaced. onCreate reads two extras: EC_LOGINOUT (default true), which decides
 * whether the back key works, and isLegal (default false), which picks the starting tab. Tabs are
 * created, then fragments, then listeners. The two text links open a web view on the agreement URL
 * with a code query.
 */
package cn.velrilor.zwxt.ui.login;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends TitleBaseActivity {

    private TabLayout tabLayout;
    /**
     * Index order must match titles, because tab positions are used directly as list indexes.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles = {"个人登录", "法人登录"};

    /**
     * False when the login expired (BaseActivity.afreshLogin): the back key then keeps this screen.
     */
    private boolean isLoginOut = true;
    /**
     * Chooses the tab and fragment shown first; set only from the launching intent.
     */
    private boolean isLegal = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if(getIntent()!=null && getIntent().getExtras()!=null){
            isLoginOut = getIntent().getExtras().getBoolean(Constants.EC_LOGINOUT, true);
            isLegal = getIntent().getExtras().getBoolean("isLegal", false);
        }
        initViews();
        // Listeners are attached after initFragments has already selected the starting tab, so
        // that first selection does not reach the tab listener.
        initListener();
    }

    @Override
    protected void initViews() {
        tabLayout =  findViewById(R.id.tabLayout);
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }
        initFragments();
    }

    @Override
    protected void initListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onSelectFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        findViewById(R.id.tvProtocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a query of the form ?code= followed by the agreement code and appends it
                // to agreementUrl.
                StringBuffer stringBuilder = new StringBuffer()
                        .append("?code=").append(Constants.REAL_NAME_REG_AGREEMENT);
                JumpUtils.actionWebView(LoginActivity.this, HttpApi.agreementUrl + stringBuilder.toString());
            }
        });

        findViewById(R.id.tvPrivacyTxt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer stringBuilder = new StringBuffer()
                        .append("?code=").append(Constants.TFTB_PRIVACY_POLICY);
                JumpUtils.actionWebView(LoginActivity.this, HttpApi.agreementUrl + stringBuilder.toString());
            }
        });
    }

    public void initFragments() {
        fragments.add(new PersonFragment());
        fragments.add(new LegalFragment());
        // Position 0 is the personal login, matching the first tab; the legal login when asked for.
        onSelectFragment(isLegal ? 1 : 0);
        tabLayout.getTabAt(isLegal ? 1 : 0).select();
    }

    /**
     * 切换Fragment
     *
     */
    public void onSelectFragment(int position) {
        // Every added fragment is hidden before the target is added or shown, so only one fragment
        // is visible at a time.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        // The first visit adds the fragment; later visits only show it again, so its views and
        // typed input are kept.
        if (!fragments.get(position).isAdded()) {
            transaction.add(R.id.content, fragments.get(position));
        } else {
            transaction.show(fragments.get(position));
        }
        // Allows the switch after the activity state has been saved, at the cost of that change
        // not being kept in the saved state.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((KeyEvent.KEYCODE_BACK == keyCode)) {
            if (!isLoginOut) {//放回键的退出
                // Returning without super.onKeyDown skips the activity's default back handling for
                // this press.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
