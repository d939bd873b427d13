/*
 * Organisation login screen. It inflates a layout whose container holds one of three child login
 * fragments (account, SMS or business licence), and it always starts with the business type.
 * showOtherLoginType adds a tappable item for each other type in SccaAuthConfig.orgLoginTypes.
 * Tapping an item calls changeLoginType, which replaces the child fragment and rebuilds the items.
 * Separate links open organisation registration and password reset. SccaAuthConfig.orgLoginTypes
 * must be set before the view is created, or onViewCreated throws.
 */
package cn.com.torromex.sccaauthsdk.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.ResetPasswordTypeSelectActivity;
import cn.com.torromex.sccaauthsdk.activity.SccaOrgRegisterListActivity;
import cn.com.torromex.sccaauthsdk.conf.OrgLoginType;
import cn.com.torromex.sccaauthsdk.conf.OtherLoginResource;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.Resource;
import cn.com.torromex.sccaauthsdk.fragment.org.OrgAccountLoginFragment;
import cn.com.torromex.sccaauthsdk.fragment.org.OrgBusinessLoginFragment;
import cn.com.torromex.sccaauthsdk.fragment.org.OrgSmsLoginFragment;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

public class NewOrgLoginFragment extends BaseLoginFragment implements View.OnClickListener {

    /**
     * The inflated root. initViews looks views up through it, so initViews must run after
     * onCreateView.
     */
    private View view = null;

    /**
     * Left empty, so enable and disable requests from BaseLoginFragment.selectQrg change nothing
     * on this screen.
     */
    @Override
    protected void loginBtnControl(boolean state) {
    }

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * The three child fragments are created once in initViews. Each switch reuses the same
     * instance rather than building a new one.
     */
    private OrgAccountLoginFragment orgAccountLoginFragment;
    private OrgBusinessLoginFragment orgBusinessLoginFragment;
    private OrgSmsLoginFragment orgSmsLoginFragment;

    private LinearLayout orgOtherLoginTypeLayout;

    private TextView orgRegisterText;
    private TextView orgResetPassText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scca_fragment_org_login_new,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.debug("初始化企业登录界面");
        // initViews must run before changeLoginType, because it sets fragmentManager and the
        // container that showOtherLoginType fills.
        initViews();
        if (SccaAuthConfig.orgLoginTypes == null) {
            LogUtils.warn("企业登录方式未配置，请检查!");
            throw new RuntimeException("请配置企业登录方式");
        }
        // The first type is always the business login, even when the configured list does not
        // include it.
        changeLoginType(OrgLoginType.BUSINESS_TYPE_LOGIN);
    }

    /**
     * @Description 初始化界面
     */
    private void initViews() {
        // Fragment.getFragmentManager returns the manager of the hosting activity, and every
        // switch in changeLoginType goes through it.
        fragmentManager = getFragmentManager();
        // 其他登录方式布局
        orgOtherLoginTypeLayout = view.findViewById(R.id.orgOtherLoginTypeLayout);
        orgAccountLoginFragment = new OrgAccountLoginFragment();
        orgBusinessLoginFragment = new OrgBusinessLoginFragment();
        orgSmsLoginFragment = new OrgSmsLoginFragment();
        // 注册
        orgRegisterText = view.findViewById(R.id.orgRegisterText);
        orgRegisterText.setOnClickListener(this);
        // 重置密码
        orgResetPassText = view.findViewById(R.id.orgResetPassText);
        orgResetPassText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.orgRegisterText){
            // 注册
            SccaAuthSdkUtils.startActivity(getActivity(),SccaOrgRegisterListActivity.class);
        }
        else if (view.getId() == R.id.orgResetPassText){
            LogUtils.debug("企业重置密码");
            // 重置密码
            Intent intent = new Intent(getActivity(),ResetPasswordTypeSelectActivity.class);
            // This screen always sends personType "2" to the reset-password flow.
            intent.putExtra("personType", "2");
            startActivity(intent);
        }
    }

    @Override
    public void onGetOCRtSecretFail(String errMsg) {
        // The failure message is shown to the user unchanged.
        SccaAuthSdkUtils.toast(errMsg,this.getContext());
    }

    /**
     * @Description 切换登录方式
     */
    private void changeLoginType(OrgLoginType loginType) {
        LogUtils.debug("切换企业登录方式为:" + loginType.name());
        // A new transaction is started on every call, because a committed FragmentTransaction
        // cannot be committed again.
        fragmentTransaction = fragmentManager.beginTransaction();
        // Any other type leaves the transaction uncommitted and the child fragment unchanged, but
        // the items are still rebuilt below.
        if (loginType.equals(OrgLoginType.ACCOUNT_LOGIN)){
            // 账号密码登录
            fragmentTransaction.replace(R.id.orgLoginTypeFragment,orgAccountLoginFragment).commit();
        }else if (loginType.equals(OrgLoginType.PHONE_SMS_LOGIN)){
            // 手机验证码登录
            fragmentTransaction.replace(R.id.orgLoginTypeFragment,orgSmsLoginFragment).commit();
        }else if (loginType.equals(OrgLoginType.BUSINESS_TYPE_LOGIN)){
            // 营业执照登录
            fragmentTransaction.replace(R.id.orgLoginTypeFragment,orgBusinessLoginFragment).commit();
        }
        // The items are rebuilt after every switch, so the newly current type drops out of the
        // list and the previous one appears.
        showOtherLoginType(loginType);
    }

    /**
     * @Description 展示切换登录方式布局
     */
    private void showOtherLoginType(OrgLoginType loginType) {
        // 配置的登录方式
        OrgLoginType[] orgLoginTypes = SccaAuthConfig.orgLoginTypes;
        // 移除所有视图 - 重新布局
        orgOtherLoginTypeLayout.removeAllViews();
        // With zero or one configured type, no items are shown. For example, with [ACCOUNT_LOGIN,
        // PHONE_SMS_LOGIN, BUSINESS_TYPE_LOGIN] while BUSINESS_TYPE_LOGIN is current, two items
        // appear, for account and for SMS.
        if (orgLoginTypes.length > 1){
            for (int i = 0; i < orgLoginTypes.length; i++) {
                OrgLoginType ids = orgLoginTypes[i];
                if (!ids.equals(loginType)){
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.scca_other_login_type_item,null);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each listener captures its own type, so tapping an item switches to
                            // exactly that type and triggers a fresh rebuild.
                            changeLoginType(ids);
                        }
                    });
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Every item gets weight 1, so the items share the layout's spare space
                    // equally.
                    param.weight = 1;
                    view.setLayoutParams(param);
                    ImageView otherLoginImg = view.findViewById(R.id.otherLoginImg);
                    TextView otherLoginText = view.findViewById(R.id.otherLoginText);
                    Resource orgOtherLoginType = OtherLoginResource.getOrgOtherLoginType(ids.name());
                    // A type with no resource is skipped and its inflated view is discarded, so it
                    // offers no switch option.
                    if (orgOtherLoginType != null){
                        otherLoginImg.setImageResource(orgOtherLoginType.getImageResId());
                        otherLoginText.setText(orgOtherLoginType.getTextResId());
                        orgOtherLoginTypeLayout.addView(view);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
