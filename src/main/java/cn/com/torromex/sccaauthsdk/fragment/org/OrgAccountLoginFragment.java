/*
 * Presents the organization account-and-password login form: the user types an account, picks an
 * organization through the base class's selector, types a password and submits. Submission checks
 * the three inputs, picks an endpoint by account length and calls SccaAuthApi.orgAccountLogin. A
 * "0x0010" status moves into the business-license flow, which reports back through a local
 * broadcast caught by a one-shot receiver. Any other success status hands the cached login data to
 * the host's LoginCallBack or, without one, calls ActivityManager logout and opens
 * OrgProfileActivity. The receiver and its manager are kept in fields so onDestroy can remove a
 * receiver that is still registered.
 */
package cn.com.torromex.sccaauthsdk.fragment.org;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.OrgProfileActivity;
import cn.com.torromex.sccaauthsdk.activity.org.NewOrgRegisterActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.BaseLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.listener.OrgSelectListener;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.BusinessLoginUtils;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import org.json.JSONObject;

public class OrgAccountLoginFragment extends BaseLoginFragment implements View.OnClickListener {

    /**
     * Root view set by onCreateView; initViews finds every widget through it, so it must be set
     * before initViews runs.
     */
    private View view = null;
    private EditText orgPassword, orgUserName;
    private TextView org, activeBtn;
    private LinearLayout selectAccountOrgLayout, activeArea;
    /**
     * Snapshot of the account field, refreshed at the start of every click so that selection,
     * login and activation all use the current text.
     */
    private String userName = "";
    private Button orgAccountLoginBtn;
    /**
     * Non-null only after registerBroadcast has run; the matching manager is the one returned at
     * registration and is needed to unregister.
     */
    private BroadcastReceiver broadcastReceiver = null;
    private LocalBroadcastManager broadcastManager = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scca_org_account_login_fragment, container, false);
        return view;
    }

    private void initViews() {
        selectAccountOrgLayout = view.findViewById(R.id.selectAccountOrgLayout);
        selectAccountOrgLayout.setOnClickListener(this);
        orgUserName = view.findViewById(R.id.orgUserName);
        orgUserName.setOnClickListener(this);
        orgPassword = view.findViewById(R.id.orgPassword);
        orgPassword.setOnClickListener(this);
        orgAccountLoginBtn = view.findViewById(R.id.orgAccountLoginBtn);
        orgAccountLoginBtn.setOnClickListener(this);
        org = view.findViewById(R.id.org);
        activeBtn = view.findViewById(R.id.activeBtn);
        activeBtn.setOnClickListener(this);
        activeArea = view.findViewById(R.id.activeArea);
    }

    /**
     * Enables or disables the submit button and swaps its background between the normal and grey
     * drawables so the state is visible; c is true to enable.
     */
    @Override
    protected void loginBtnControl(boolean c) {
        orgAccountLoginBtn.setEnabled(c);
        orgAccountLoginBtn.setBackground(c ? getActivity().getDrawable(R.drawable.scca_reactangle_btn) : getActivity().getDrawable(R.drawable.scca_reactangle_gray_btn));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has stored the root view; the lookups in initViews would fail on
        // a null view before that.
        initViews();
    }

    @Override
    public void onClick(View v) {
        userName = orgUserName.getText().toString();
        if (v.getId() == R.id.selectAccountOrgLayout) {
            // The base class handles choosing an organization for the typed account; this listener
            // only shows the chosen name, while login reads orgCode from the base class.
            super.selectQrg(userName, new OrgSelectListener() {
                @Override
                public void success(String orgName, String orgCode) {
                    org.setText(orgName);
                }
            }, activeArea);
        } else if (v.getId() == R.id.orgAccountLoginBtn) {
            LogUtils.debug("企业账户开始登录");
            orgAccountLogin();
        } else if (v.getId() == R.id.activeBtn) {
            // Activation opens the registration screen in active mode and carries the typed
            // account under the userName extra.
            Intent intent = new Intent(getActivity(), NewOrgRegisterActivity.class);
            intent.putExtra("userName", userName);
            intent.putExtra("opType", SccaAuthConfig.ORG_REGISTER_TYPE_ACTIVE);
            startActivity(intent);
        }
    }

    private void orgAccountLogin() {
        // Disabled up front so a second tap cannot start a second request; each early return below
        // and the fail callback enable it again.
        orgAccountLoginBtn.setEnabled(false);
        String password = orgPassword.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            orgAccountLoginBtn.setEnabled(true);
            SccaAuthSdkUtils.toast(getActivity().getResources().getString(R.string.org_account_hint), getActivity());
            return;
        }
        // orgCode belongs to the base class; while it is empty, no organization is set and login
        // is refused.
        if (TextUtils.isEmpty(orgCode)) {
            orgAccountLoginBtn.setEnabled(true);
            SccaAuthSdkUtils.toast(getActivity().getResources().getString(R.string.org_not_exists), getActivity());
            return;
        }
        if (TextUtils.isEmpty(password)) {
            orgAccountLoginBtn.setEnabled(true);
            SccaAuthSdkUtils.toast(getActivity().getResources().getString(R.string.password_hint), getActivity());
            return;
        }
        // Shown here and dismissed in both the success and fail callbacks.
        progressView.show();
        // Example: an 11-character account such as 13800000000 goes to commonLogin, while any
        // other length, such as an 18-character credit code, goes to uniscidLogin. Only the length
        // is checked, not whether the characters are digits.
        String url = userName.length() != 11 ? "uniscidLogin" : "commonLogin";//统一社会信用代码登录，或者手机号码登录
        SccaAuthApi.orgAccountLogin(getActivity(), userName, password, orgCode, url, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                progressView.dismiss();
                // optString returns an empty string when status is absent, so a response without a
                // status falls through to the normal success branch.
                if (jsonObject.optString("status").equals("0x0010")) {//营业执照未登录
                    SccaAuthSdkUtils.showDialog(jsonObject.optString("message"), "温馨提示", "确定", "取消", new DialogListener() {
                        @Override
                        public void confirm() {
                            //注册广播，接收营业执照登录后的广播消息
                            registerBroadcast();
                            // The receiver is registered before the license flow starts, so a
                            // broadcast sent when that flow finishes is not missed.
                            BusinessLoginUtils.businessLogin(getActivity(), progressView, SccaAuthConfig.BUSINESS_LOGIN_TYPE);
                        }
                    }, getActivity());
                } else {
                    // The host app's callback, if set in SccaAuthConfig, receives the login data
                    // read back through CacheUtils; otherwise the SDK opens its own profile
                    // screen.
                    LoginCallBack loginCallBack = SccaAuthConfig.loginCallBack;
                    if (loginCallBack != null) {
                        loginCallBack.success(CacheUtils.getLoginData(getActivity()));
                    } else {
                        ActivityManager.getInstance().logout();
                        SccaAuthSdkUtils.startActivity(getActivity(), OrgProfileActivity.class);
                    }
                }
            }

            @Override
            public void fail(String error) {
                progressView.dismiss();
                orgAccountLoginBtn.setEnabled(true);
                SccaAuthSdkUtils.toast(error, getActivity());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A non-null receiver means registerBroadcast ran, which also set broadcastManager.
        if (broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onGetOCRtSecretFail(String error) {
        SccaAuthSdkUtils.toast(error, getActivity());
    }

    private void registerBroadcast() {
        LogUtils.debug("账号登录接收广播");
        // Removes any earlier receiver, so repeated confirmations leave only one listening.
        if (broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.debug("接收广播信息,开始进行账号登录");
                BusinessLoginUtils.doBusinessLogin(getActivity(), progressView);
                // Unregisters itself after the first broadcast, so each registration handles
                // exactly one message.
                broadcastManager.unregisterReceiver(this);
            }
        };
        broadcastManager = BusinessLoginUtils.registerReceiver(getActivity(), broadcastReceiver);
    }
}
