/*
 * Runs the username-and-password login screen. onCreateView inflates the layout into view, and
 * onActivityCreated then wires the button through initViews, which needs that view. A click
 * validates the two fields and sends an ACCOUNT_LOGIN request through SccaAuthApi.personLogin. The
 * callback reads publicSecurityLevel from data.base in the response. When it is "1", the user is
 * logged in; any other value opens a dialog that leads to BaseAuthActivity. progressView and
 * userNameText are inherited and shared between the click handler and its nested callbacks.
 */
package cn.com.torromex.sccaauthsdk.fragment.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.BaseAuthActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.conf.PersonLoginType;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.BaseLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import java.util.Map;

import org.json.JSONObject;

public class PersonAccountLoginFragment extends BaseLoginFragment {
    /**
     * Stays null until onCreateView runs; initViews dereferences it, so it must run after
     * inflation.
     */
    private View view = null;
    /**
     * 用户名字段
     */
    private EditText userName;
    /**
     * 密码字段
     */
    private EditText password;
    /**
     * 账户登录按钮
     */
    private Button personAccountLoginBtn;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.debug("初始化个人登录部分界面");
        // Clears any username left from an earlier use of this fragment; each click overwrites it
        // anyway.
        userNameText = "";
        // Deferred to this point because onCreateView has already set view by the time this
        // lifecycle method runs.
        this.initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scca_person_account_login_fragment, container, false);
        return view;
    }

    /**
     * 初始化界面的相关视图
     */
    private void initViews() {
        userName = view.findViewById(R.id.userName);
        password = view.findViewById(R.id.password);
        personAccountLoginBtn = view.findViewById(R.id.personAccountLoginBtn);
        personAccountLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //防止重复点击
                personAccountLoginBtn.setEnabled(false);
                // The button was just disabled. Blank input and request failure both dismiss the
                // progress view and re-enable it. Success for a verified account leaves it disabled
                // because the flow moves on.
                progressView.show();
                LogUtils.debug("当前登录方式为账户登录");
                // Kept in the shared field, not a local, because the confirm listener reads it
                // later to fill the BaseAuthActivity intent.
                userNameText = userName.getText().toString();
                String passwordText = password.getText().toString();
                LogUtils.debug("userNameText：" + userName.getText().toString());
                //用户为空或密码为空
                if (SccaAuthSdkUtils.isAnyBlank(userNameText, passwordText)) {
                    LogUtils.warn("账户或者密码不能为空，请检查!");
                    SccaAuthSdkUtils.toast("账户或者密码不能为空!", getActivity());
                    // Both the spinner and the button are restored here, so the user can correct
                    // the fields and click again.
                    progressView.dismiss();
                    personAccountLoginBtn.setEnabled(true);
                } else {
                    // 发起账号登录请求
                    Map<String, String> personLoginData = SccaAuthSdkUtils.initMap(
                            "username", userNameText,
                            "password", passwordText);
                    /**
                     * 与实名系统后台的登录接口进行交互
                     */
                    SccaAuthApi.personLogin(getActivity(),
                            PersonLoginType.ACCOUNT_LOGIN, personLoginData, new HttpCallBack() {
                        @Override
                        public void success(JSONObject jsonObject) {
                            progressView.dismiss();
                            /**
                             * 公安认证级别1表示已经认证
                             */
                            JSONObject data = SccaAuthSdkUtils.getJSONObject("data", jsonObject);
                            // Walks response.data.base. jwtToken, by contrast, is read from the
                            // top level of the response, and it is final so the anonymous dialog
                            // listener can capture it.
                            JSONObject baseJson = SccaAuthSdkUtils.getJSONObject("base", data);
                            String publicSecurityLevel = SccaAuthSdkUtils.getJsonString("publicSecurityLevel", baseJson);
                            final String jwtToken = SccaAuthSdkUtils.getJsonString("jwtToken", jsonObject);
                            // 公安认证级别为 1 时，则直接登入系统；否则弹窗提示进入基础实名
                            if (!TextUtils.isEmpty(publicSecurityLevel) && "1".equals(publicSecurityLevel)) {
                                // With a host callback registered, the cached login data string
                                // goes back to the host and no screen is opened.
                                if (SccaAuthConfig.loginCallBack != null) {
                                    // 获取当前登录的用户的信息
                                    String loginData = CacheUtils.getLoginData(getActivity());
                                    SccaAuthConfig.loginCallBack.success(loginData);
                                } else {
                                    // 清空前面的栈，然后会进入默认的界面
                                    ActivityManager.getInstance().logout();
                                    // Runs after the stack is cleared, so the profile screen
                                    // becomes the only remaining activity.
                                    SccaAuthSdkUtils.startActivity(getActivity(), PersonProfileActivity.class);
                                }
                            } else {
                                //尚未进行基础实名认证
                                personAccountLoginBtn.setEnabled(true);
                                SccaAuthSdkUtils.showConfirmDialog("当前账户未进行基础实名认证，现在进行实名认证!", new DialogListener() {
                                    @Override
                                    public void confirm() {
                                        Intent intent = new Intent(getActivity(), BaseAuthActivity.class);
                                        // The intent carries "login" as opType, the username
                                        // captured at click time and the token from this response.
                                        intent.putExtra("opType", "login");
                                        intent.putExtra("userName", userNameText);
                                        intent.putExtra("jwtToken", jwtToken);
                                        startActivity(intent);
                                    }
                                }, getActivity());
                            }
                        }

                        @Override
                        public void fail(String msg) {
                            progressView.dismiss();
                            // Mirrors the blank-input path: the spinner is dismissed, the button
                            // is re-enabled and the server message is shown.
                            personAccountLoginBtn.setEnabled(true);
                            SccaAuthSdkUtils.toast(msg, getActivity());
                        }
                    });
                }
            }
        });
    }

    /**
     * 账户登录时，不需要更多的处理
     */
    @Override
    protected void loginBtnControl(boolean b) {
    }


    /**
     * Only shows the message; no button or progress state is touched on this screen.
     */
    @Override
    public void onGetOCRtSecretFail(String msg) {
        SccaAuthSdkUtils.toast(msg, getActivity());
    }
}
