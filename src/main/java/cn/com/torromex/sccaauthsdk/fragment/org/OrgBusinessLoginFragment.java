/*
 * Offers login with an electronic business license: one button starts the license flow through
 * BusinessLoginUtils, and a help link opens an explanation page. Before the flow starts, a
 * one-shot local-broadcast receiver is registered; when the flow's broadcast arrives, it calls
 * doBusinessLogin to finish login. onDestroy unregisters any receiver that is still registered.
 */
package cn.com.torromex.sccaauthsdk.fragment.org;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.UseragreementActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.BaseLoginFragment;
import cn.com.torromex.sccaauthsdk.utils.BusinessLoginUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

public class OrgBusinessLoginFragment extends BaseLoginFragment implements View.OnClickListener {

    /**
     * Root view set by onCreateView and used by initViews, which therefore runs in
     * onActivityCreated.
     */
    private View view = null;
    private Button orgOnlineRegisterBtn;
    private TextView businessHelp;
    private BroadcastReceiver broadcastReceiver = null;
    private LocalBroadcastManager broadcastManager = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scca_org_bussiness_login_item, container, false);
        return view;
    }

    private void initViews() {
        businessHelp = view.findViewById(R.id.businessHelp);
        businessHelp.setOnClickListener(this);
        orgOnlineRegisterBtn = view.findViewById(R.id.orgOnlineRegisterBtn);
        orgOnlineRegisterBtn.setOnClickListener(this);
    }

    /**
     * Left empty, because this layout has no login button to enable or disable.
     */
    @Override
    protected void loginBtnControl(boolean c) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.businessHelp) {
            // The help page opens in UseragreementActivity, with onlyUrl set to "1" and the help
            // address taken from SccaAuthConfig.
            Intent intent = new Intent(getActivity(), UseragreementActivity.class);
            intent.putExtra("title", "电子营业执照使用说明");
            intent.putExtra("onlyUrl", "1");
            intent.putExtra("url", SccaAuthConfig.E_BUSINESS_HELP);
            startActivity(intent);
        } else if (v.getId() == R.id.orgOnlineRegisterBtn) {
            // Registration comes first, so the receiver is already listening when the license flow
            // reports back.
            registerBroadcast();
            BusinessLoginUtils.businessLogin(getActivity(), progressView, SccaAuthConfig.BUSINESS_LOGIN_TYPE);
        }
    }

    @Override
    public void onGetOCRtSecretFail(String error) {
        SccaAuthSdkUtils.toast(error, getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // broadcastManager is assigned together with the receiver in registerBroadcast, so it is
        // set whenever the receiver is.
        if (broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    private void registerBroadcast() {
        LogUtils.debug("注册营业执照登录接收广播");
        // An earlier receiver is unregistered before a new one is made, so repeated taps keep just
        // one.
        if (broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.debug("接收广播信息,开始进行营业执照登录");
                BusinessLoginUtils.doBusinessLogin(getActivity(), progressView);
                // Removes itself after handling the first broadcast, making each registration
                // one-shot.
                broadcastManager.unregisterReceiver(this);
            }
        };
        broadcastManager = BusinessLoginUtils.registerReceiver(getActivity(), broadcastReceiver);
    }
}
