/*
 * Runs the personal login screen. After the activity is created it looks up views, builds three
 * child login fragments, and opens the first type in SccaAuthConfig.personLoginTypes.
 * changeLoginType puts account, SMS or face login into the personLoginTypeFragment container, or
 * starts the Alipay or social-security-card flow directly, and for in-container types rebuilds the
 * strip of alternative types. Alipay auth codes go to doAlipayLogin, which calls the server and
 * then either passes cached login data to a configured LoginCallBack or closes the login screens
 * and opens the profile activity.
 */
package cn.com.torromex.sccaauthsdk.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.activity.ResetPasswordTypeSelectActivity;
import cn.com.torromex.sccaauthsdk.activity.SccaPersonRegisterListActivity;
import cn.com.torromex.sccaauthsdk.conf.OtherLoginResource;
import cn.com.torromex.sccaauthsdk.conf.PersonLoginType;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.Resource;
import cn.com.torromex.sccaauthsdk.fragment.person.PersonAccountLoginFragment;
import cn.com.torromex.sccaauthsdk.fragment.person.PersonScanFaceLoginFragment;
import cn.com.torromex.sccaauthsdk.fragment.person.PersonSmsLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.AlipayLoginCallBack;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.logintype.AlipayLogin;
import cn.com.torromex.sccaauthsdk.logintype.SheBaoLogin;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.alipay.sdk.app.OpenAuthTask;

import org.json.JSONObject;

/**
 * Also listens for clicks on the register and reset-password texts; onClick tells them apart by
 * view id.
 */
public class NewPersonLoginFragment extends BaseLoginFragment  implements View.OnClickListener {

    //其他登录方式布局
    private LinearLayout otherLoginTypeLayout;
    //立即注册
    private TextView personRegisterText;
    //重置密码
    private TextView personResetPassText;

    /**
     * Set once in initViews; every changeLoginType call begins its transaction on this manager.
     */
    private FragmentManager fragmentManager;
    /**
     * Replaced by a fresh transaction on every switch, because a committed transaction cannot be
     * committed again.
     */
    private FragmentTransaction fragmentTransaction;
    //个人账号登录
    private PersonAccountLoginFragment personAccountLoginFragment;
    //个人短信登录
    private PersonSmsLoginFragment personSmsLoginFragment;
    //个人人脸识别登录
    private PersonScanFaceLoginFragment personScanFaceLoginFragment;

    private static final int ALIPAY_SDK_AUTH_FLAG = 2;

    // 支付宝授权结果回调
    final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback() {
        // Status 9000 is the only success case. Any other status shows the SDK's result text in a
        // toast and starts no login.
        @Override
        public void onResult(int status, String result, Bundle extras) {
            //根据status判断授权结果
            if (status == 9000) {
                // The auth code is passed on unchecked; doAlipayLogin rejects a null or empty code
                // before any request is made.
                String param = extras.getString("auth_code");
                LogUtils.debug("获取到的auth_code:"+param);
                doAlipayLogin(param);
            } else {
                SccaAuthSdkUtils.toast("支付宝登录异常:"+result, getActivity());
            }

        }
    };

    /**
     * Inflates without attaching; initViews later finds the views through the activity, so the
     * layout must be in the activity's hierarchy by then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scca_fragment_person_login_new,container,false);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initViews must run before changeLoginType, which needs fragmentManager, the three child
        // fragments and otherLoginTypeLayout.
        super.onActivityCreated(savedInstanceState);
        LogUtils.debug("初始化个人登录界面");
        initViews();
        //显示登录方式
        PersonLoginType[] personLoginTypes = SccaAuthConfig.personLoginTypes;
        //如果登录方式为空，则报错
        if(null==personLoginTypes){
            LogUtils.warn("个人登录方式未配置，请检查!");
            // A null array stops startup here. An empty array passes this check but throws
            // ArrayIndexOutOfBoundsException on index 0 just below.
            throw new RuntimeException("请配置个人登录方式");
        }
        //切换登录方式为第一个
        changeLoginType(personLoginTypes[0]);
    }

    /**
     * Does nothing here; login buttons live in the child fragments.
     */
    @Override
    protected void loginBtnControl(boolean state) {

    }



    /**
     * 初始化控件
     **/
    private void initViews() {
        fragmentManager = getFragmentManager();
        // The three child fragments are created once and reused, so switching back to a type shows
        // the same instance.
        personAccountLoginFragment = new PersonAccountLoginFragment();
        personSmsLoginFragment = new PersonSmsLoginFragment();
        personScanFaceLoginFragment = new PersonScanFaceLoginFragment();

        // Looked up through the activity rather than this fragment's view.
        otherLoginTypeLayout = (LinearLayout)getActivity().findViewById(R.id.otherLoginTypeLayout);

        personRegisterText = (TextView)getActivity().findViewById(R.id.personRegisterText);
        personRegisterText.setOnClickListener(this);

        personResetPassText = (TextView)getActivity().findViewById(R.id.personResetPassText);
        personResetPassText.setOnClickListener(this);


    }

    /**
     * 切换登录方式
     */
    private void changeLoginType(PersonLoginType personLoginType) {
        LogUtils.debug("切换个人登录方式为:"+personLoginType.name());
        // A new transaction is needed for every switch, even when no fragment is placed (Alipay
        // and social-security-card login).
        fragmentTransaction = fragmentManager.beginTransaction();
        //如果为账号登录
        if(personLoginType.equals(PersonLoginType.ACCOUNT_LOGIN)){
            // replace removes whatever fragment is in the container, so only one login form shows
            // at a time.
            fragmentTransaction.replace(R.id.personLoginTypeFragment,personAccountLoginFragment).commit();
        }
        //如果为短信登录
        else if(personLoginType.equals(PersonLoginType.PHONE_SMS_LOGIN)){
            fragmentTransaction.replace(R.id.personLoginTypeFragment,personSmsLoginFragment).commit();
        }
        //如果为人脸识别登录
        else if(personLoginType.equals(PersonLoginType.SCAN_FACE_LOGIN)){
            fragmentTransaction.replace(R.id.personLoginTypeFragment, personScanFaceLoginFragment).commit();
        }
        //如果为支付宝登录
        else if(personLoginType.equals(PersonLoginType.ALIPAY_LOGIN)){
            LogUtils.debug("当前为支付宝登录");


            // Uses AlipayLogin with its own callback, not the openAuthCallback field. The
            // container keeps the previous form while Alipay runs.
            new AlipayLogin().startAplipayLogin(getActivity(), new AlipayLoginCallBack() {
                @Override
                public void success(String authCode) {
                    doAlipayLogin(authCode);
                }
            });
        }
        //如果为社保卡登录
        else if (personLoginType.equals(PersonLoginType.SBK_LOGIN)){
            LogUtils.debug("当前为社保卡登录");
            // Hands control to SheBaoLogin; nothing here receives its result.
            new SheBaoLogin().startSBLogin(getActivity());

        }


        //如果不为支付宝 社保卡 ，则显示其他登录方式，否则为没必要显示其他登录方式了
        if(!personLoginType.equals(PersonLoginType.ALIPAY_LOGIN) && !personLoginType.equals(PersonLoginType.SBK_LOGIN)){
            //显示其他登录方式
            showOtherLoginType(personLoginType);
        }

    }

    /**
     * 添加其他登录方式View
     */
    private void addLoginTypeView(final PersonLoginType personLoginType) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.scca_other_login_type_item, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoginType(personLoginType);
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(30,0,30,0);
        view.setLayoutParams(lp);
        ImageView otherLoginImg = (ImageView)view.findViewById(R.id.otherLoginImg);
        TextView otherLoginText = (TextView)view.findViewById(R.id.otherLoginText);
        Resource personOtherLoginType = OtherLoginResource.getPersonOtherLoginType(personLoginType.name());
        otherLoginImg.setImageResource(personOtherLoginType.getImageResId());
        otherLoginText.setText(personOtherLoginType.getTextResId());
        otherLoginTypeLayout.addView(view);
    }

    /**
     * 登录方式多于一种时，显示除当前方式外的其他登录方式
     * @param personLoginType 当前登录方式
     */
    private void showOtherLoginType(PersonLoginType personLoginType) {
        // Always clears the strip first, so repeated switches never pile up items. With one or
        // zero configured types it stays empty.
        LogUtils.debug("当前登录方式:"+personLoginType.name());
        PersonLoginType[] personLoginTypes = SccaAuthConfig.personLoginTypes;
        otherLoginTypeLayout.removeAllViews();
        if(personLoginTypes.length > 1){
            for(int i =0 ;i<personLoginTypes.length;i++){
                // Each click listener captures its own final copy of this iteration's type.
                final PersonLoginType p = personLoginTypes[i];
                LogUtils.debug("轮询登录方式:"+p.name());
                //如果和当前登录方式不同
                if(!p.equals(personLoginType)){
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.scca_other_login_type_item, null);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeLoginType(p);
                        }
                    });
                    ImageView otherLoginImg = (ImageView)view.findViewById(R.id.otherLoginImg);
                    TextView otherLoginText = (TextView)view.findViewById(R.id.otherLoginText);
                    // The icon and label come from OtherLoginResource, looked up by the enum
                    // constant's name.
                    Resource personOtherLoginType = OtherLoginResource.getPersonOtherLoginType(p.name());
                    otherLoginImg.setImageResource(personOtherLoginType.getImageResId());
                    otherLoginText.setText(personOtherLoginType.getTextResId());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    //均分
                    lp.weight = 1;
                    view.setLayoutParams(lp);
                    otherLoginTypeLayout.addView(view);
                }
            }

        }


    }

    /**
     * 支付宝登录
     */
    private void doAlipayLogin(String authCode){
        // A null or empty code shows an error toast and sends no request.
        if(TextUtils.isEmpty(authCode)){
            LogUtils.warn("authcode为空，请检查！");
            SccaAuthSdkUtils.toast("支付宝登录参数错误",getActivity());
        }else{
            // progressView comes from the base class; both callbacks dismiss it, so it never stays
            // up after a reply.
            progressView.show();
            SccaAuthApi.personAlipayLogon(getActivity(), authCode, new HttpCallBack() {
                @Override
                public void success(JSONObject jo) {
                    progressView.dismiss();

                    // A host-supplied LoginCallBack takes precedence: it gets the cached login
                    // data and this screen stays open.
                    LoginCallBack loginCallBack = SccaAuthConfig.loginCallBack;
                    if(null!=loginCallBack){
                        //回调出去
                        loginCallBack.success(CacheUtils.getLoginData(getActivity()));
                    }else{
                        LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(getActivity());
                        // userNameText is a base-class field; it is set from the phone number in
                        // the cached LoginUserInfo.
                        userNameText = loginUserInfo.getPhoneNumber();
                        //关闭登录界面
                        ActivityManager.getInstance().logout();

                        //显示安全设置界面
                        SccaAuthSdkUtils.startActivity(getActivity(),PersonProfileActivity.class);
                    }

                }

                @Override
                public void fail(String msg) {
                    // Failure only shows the server message; the user can retry from the same
                    // screen.
                    progressView.dismiss();
                    SccaAuthSdkUtils.toast(msg,getActivity());
                }
            });
        }


    }

    @Override
    public void onGetOCRtSecretFail(String message) {
        // Reports OCR secret failures from the base class as a toast.
        SccaAuthSdkUtils.toast(message,getActivity());
         }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the result code; no result is handled here.
        LogUtils.debug("resultCode："+resultCode);
    }

    @Override
    public void onClick(View v) {
        //注册
        if(v.getId() == R.id.personRegisterText){
            // Registration opens a list of personal registration options.
            SccaAuthSdkUtils.startActivity(getActivity(), SccaPersonRegisterListActivity.class);
        }else if(v.getId() == R.id.personResetPassText){
            Intent intent = new Intent(getActivity(), ResetPasswordTypeSelectActivity.class);
            // personType "1" is passed to the reset-password type chooser for the personal flow.
            intent.putExtra("personType","1");
            startActivity(intent);
        }
    }
}
