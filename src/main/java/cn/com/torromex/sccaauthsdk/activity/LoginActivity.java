/*
 * Hosts the login screen and switches between a person-login fragment and an organization-login
 * fragment under two tab labels. initViews creates both fragments once and must run before
 * initStartView, which reads the configured account types: with one type the tab bar is hidden,
 * with more the first type is selected. Tab clicks go through loginBtnSelect, which swaps the
 * fragment and restyles the labels. onActivityResult passes a result of 100 for request 100 to
 * SheBaoLogin for phone binding.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.PersonLoginType;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.NewOrgLoginFragment;
import cn.com.torromex.sccaauthsdk.fragment.NewPersonLoginFragment;
import cn.com.torromex.sccaauthsdk.logintype.SheBaoLogin;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

/**
 * 登录界面,用户账户或者组织账户登录切换
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both fragments are created once and reused, so each switch reattaches the same instance.
     */
    private NewPersonLoginFragment newPersonLoginFragment;
    private NewOrgLoginFragment newOrgLoginFragment;
    /**
     * A new transaction is started on each switch, because a committed transaction cannot be
     * committed again.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private TextView personLoginType, orgLoginType, userAgreement;
    private LinearLayout loginType;
    private PersonLoginType currentPersonLoginType = PersonLoginType.PHONE_SMS_LOGIN;
    /**
     * Null until the first switch, so the first changeFragment call always passes the same-type
     * check, since equals(null) is false.
     */
    private AccountType currentAccountType = null;
    private ImageView logo_img;

    /**
     * 切换登录账户对应的fragment
     *
     * @param accountType 要切换到的账户类型
     */
    private void changeFragment(AccountType accountType) {
        //判断当前登录账户和调入登录账户是否一致
        if (accountType.equals(currentAccountType)) {
            LogUtils.debug("登录方式与原来一致，不进行变更");
            return;
        }
        // Reached only when the type differs from the current one, so tapping the already-selected
        // tab does not re-add its fragment.
        fragmentTransaction = fragmentManager.beginTransaction();
        // A type other than USER or MANAGER commits nothing but is still stored as current.
        if (accountType.equals(AccountType.USER)) {
            fragmentTransaction.replace(R.id.login_fragment, newPersonLoginFragment).commit();
        } else if (accountType.equals(AccountType.MANAGER)) {
            fragmentTransaction.replace(R.id.login_fragment, newOrgLoginFragment).commit();
        }
        currentAccountType = accountType;
    }

    /**
     * 初始化数据
     */
    private void initStartView() {
        //处理首次进入时显示的登录账户类型
        AccountType[] accountTypes = SccaAuthConfig.defaultAccountType;
        // An empty array passes this check and then throws at accountTypes[0] below.
        if (accountTypes == null) {
            throw new RuntimeException("请至少配置一种登录账户类型");
        }
        // With a single type the tabs are hidden and their colors are never set.
        if (accountTypes.length == 1) {
            LogUtils.debug("当前账户类型为一种[" + accountTypes[0].name() + "]，默认不显示切换");
            loginType.setVisibility(View.GONE);
            changeFragment(accountTypes[0]);
            return;
        }
        //默认选中配置的第一种账户类型
        loginBtnSelect(accountTypes[0]);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        fragmentManager = getFragmentManager();
        newPersonLoginFragment = new NewPersonLoginFragment();
        newOrgLoginFragment = new NewOrgLoginFragment();
        personLoginType = (TextView) findViewById(R.id.personLoginType);
        personLoginType.setOnClickListener(this);
        orgLoginType = (TextView) findViewById(R.id.orgLoginType);
        orgLoginType.setOnClickListener(this);
        userAgreement = (TextView) findViewById(R.id.userAgreement);
        userAgreement.setOnClickListener(this);
        loginType = (LinearLayout) findViewById(R.id.loginType);

        logo_img = (ImageView) findViewById(R.id.logo_img);
        logo_img.setImageResource(SccaAuthConfig.LOGO_IMAGE_RESOURCE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_login);
        LogUtils.debug("进入登录界面");
        setTitleText(R.string.login_text);//设置Title
        // initViews must run first, because initStartView uses the fragment manager, fragments and
        // labels it creates.
        initViews();
        initStartView();
    }

    @Override
    public void onClick(View v) {
        //声明账号类型
        AccountType accountType;
        // The agreement link opens its own screen and leaves the selected tab as it is; clicks
        // from unknown views are ignored.
        if (v.getId() == R.id.userAgreement) {
            SccaAuthSdkUtils.startActivity(this, UseragreementActivity.class);
            return;
        } else if (v.getId() == R.id.personLoginType) {
            accountType = AccountType.USER;
        } else if (v.getId() == R.id.orgLoginType) {
            accountType = AccountType.MANAGER;
        } else {
            return;
        }
        loginBtnSelect(accountType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 社保卡登录的手机验证 (SheBaoLogin)
        if (requestCode == 100 && resultCode == 100 && data != null) {
            // Only request 100 with result 100 and non-null data reaches the phone binding.
            new SheBaoLogin().bindPhone(this, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * 选中的账户登录方式
     *
     * @param accountType 选中的账户类型
     */
    private void loginBtnSelect(AccountType accountType) {
        // The fragment swap comes first and may return early for the same type, but the label
        // styling below is still applied.
        changeFragment(accountType);

        //点击个人登录
        if (accountType.equals(AccountType.USER)) {
            orgLoginType.setTextColor(Color.parseColor("#666666"));
            orgLoginType.setBackground(getResources().getDrawable(R.drawable.scca_title_underline_white));
            personLoginType.setTextColor(Color.parseColor("#0088ff"));
            personLoginType.setBackground(getResources().getDrawable(R.drawable.scca_title_underline));
        } else {
            personLoginType.setTextColor(Color.parseColor("#666666"));
            personLoginType.setBackground(getResources().getDrawable(R.drawable.scca_title_underline_white));
            orgLoginType.setTextColor(Color.parseColor("#0088ff"));
            orgLoginType.setBackground(getResources().getDrawable(R.drawable.scca_title_underline));
        }
    }
}
