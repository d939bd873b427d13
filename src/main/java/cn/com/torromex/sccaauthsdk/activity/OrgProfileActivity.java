/*
 * Shows the logged-in organization's profile from cached login data, along with a list of account
 * actions. onCreate finds the views, renders the cached user info and builds the action rows. It
 * then asks the server for fresh manager data and re-renders from the cache when that call
 * succeeds. Each action row takes its view id from ProfileListData, so one onClick routes both the
 * fixed buttons and the generated rows by id. Whether the action area and the logout button appear
 * depends on SccaAuthConfig.SHOW_PROFILE_BTN_AREA. The back button and the back action go through
 * ActivityManager's logout.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.domain.ProfileListData;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LogoutCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户信息profile
 */
public class OrgProfileActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout bg ;
    private RelativeLayout titleView;
    private LinearLayout userInfoLayout;
    private TextView displayName;
    private TextView displayPhoneNumber;
    private LinearLayout changePwdLayout;
    private LinearLayout logoutBtn ;
    private ImageView profile_backBtn ;

    /**
     * Labels for the five info rows; fetchUserInfo pairs label i with dataVal[i], so this order
     * must match the order of the values built there.
     */
    private String[] userInfoText = new String[]{"企业名称","账号/手机号","法定代表人","法定代表人证件号码","统一社会信用代码"};
    List<ProfileListData> opList = null ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_org_profile);
        // The screen title is chosen by a config flag: the person title when HAS_PROFILE_TITLE is
        // true, otherwise the auth center title.
        super.setTitleText(SccaAuthConfig.HAS_PROFILE_TITLE?R.string.person_title:R.string.auth_center_title);
        initViews();
        fetchUserInfo();
        initOpData();
        // Action rows are built only under this flag, and initViews hides the logout button under
        // the same flag, so both areas appear or disappear together.
        if(SccaAuthConfig.SHOW_PROFILE_BTN_AREA) initOpView();
        //需要重新从后台获取一次，基础信息进行更新
        reQueryUserInfo();
        // checkLogin is passed AccountType.MANAGER and runs only after the views are built and the
        // refresh request has been started.
        super.checkLogin(AccountType.MANAGER);
    }
    /**
     * 从后台重新获取用户信息
     */
    public void reQueryUserInfo(){

        // With no cached organization user there is nothing to query, so no request is sent.
        OrgUserInfo loginUserInfo = CacheUtils.getOrgLoginUserInfo(this);
        if(loginUserInfo != null){
            SccaAuthApi.searchCompanyManager(OrgProfileActivity.this, loginUserInfo.getSocialCreditCode(), loginUserInfo.getUsername(), new HttpCallBack() {
                @Override
                public void success(JSONObject response) {
                    //刷新界面上的用户信息
                    LogUtils.debug("刷新用户成功");
                    // The response itself is not read here; the screen is redrawn from the cache,
                    // so new values appear only if the cached login data now holds them.
                    fetchUserInfo();
                }
                //刷新失败
                @Override
                public void fail(String errMsg) {
                    LogUtils.debug("用户信息刷新失败"+errMsg);
                }
            });
        }
    }

    /**
     * 显示用户信息
     */
    private void fetchUserInfo() {
        LogUtils.debug("企业信息:" + CacheUtils.getOrgLoginData(this));
        OrgUserInfo userInfo = CacheUtils.getOrgLoginUserInfo(this);
        // Returning before removeAllViews leaves any rows already shown in place when the cache is
        // empty.
        if(userInfo == null) return ;
        // Clearing first keeps repeated calls, such as the one after a refresh, from stacking
        // duplicate rows.
        userInfoLayout.removeAllViews();
        displayName.setText(userInfo.getDeptName());
        displayPhoneNumber.setText(userInfo.getDisplaySensitivePhone());

        // Phone, name and ID card use the masked getters, while the organization name and credit
        // code are shown as stored.
        String[] dataVal = new String[]{userInfo.getDeptName(),userInfo.getDisplaySensitivePhone(),userInfo.getDisplaySensitiveName(),userInfo.getDisplaySensitiveIdCard(),userInfo.getSocialCreditCode()};
        for(int i = 0 ; i < userInfoText.length ; i++){
            View view = LayoutInflater.from(this).inflate(R.layout.scca_person_profile_user_info_item,
                    null);
            TextView title = view.findViewById(R.id.userinfo_title);
            title.setText(userInfoText[i]);
            TextView val = view.findViewById(R.id.userinfo_val);
            val.setText(dataVal[i]);
            View underLine = view.findViewById(R.id.under_line);
            //最后一个元素去除下划线
            if(i == userInfoText.length - 1){
                underLine.setVisibility(View.GONE);
            }
            userInfoLayout.addView(view);
        }
    }

    /**
     * 初始化操作项目数组
     */
    private void initOpData() {
        opList = new ArrayList<>();
        // The first argument is a resource id that initOpView sets on the inflated row, which lets
        // onClick recognize the row by that id.
        opList.add(new ProfileListData(R.id.do_auth_view,"我的认证","",true));
        opList.add(new ProfileListData(R.id.change_passwrod_view,"修改密码","",true));
        opList.add(new ProfileListData(R.id.change_phone_number,"修改手机号","",true));
        opList.add(new ProfileListData(R.id.remove_account_id,"注销账户","注销账户无法恢复，请谨慎操作",true));
    }

    /**
     * 初始化操作项目视图
     */
    private void initOpView(){
        changePwdLayout.removeAllViews();
        for(int i = 0; i < opList.size(); i++){
            ProfileListData data =  opList.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.scca_person_profile_user_info_item,
                    null);
            TextView title = view.findViewById(R.id.userinfo_title);
            title.setText(data.getTitle());
            TextView val = view.findViewById(R.id.userinfo_val);
            val.setText(data.getValue());
            View underLine = view.findViewById(R.id.under_line);
            //最后一个元素去除下划线
            underLine.setVisibility(View.VISIBLE);
            if(i == opList.size() - 1){
                underLine.setVisibility(View.GONE);
            }
            if(data.isHasArrow()){
                view.findViewById(R.id.userinfo_arrow).setVisibility(View.VISIBLE);
            }
            // The row's id is replaced by the action id so that the shared onClick can tell the
            // rows apart.
            view.setId(data.getId());
            view.setOnClickListener(this);
            changePwdLayout.addView(view);
        }
    }
    /**
     * Back does not simply finish this screen; it calls ActivityManager's logout instead.
     */
    @Override public void backAction() {
        ActivityManager.getInstance().logout();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        bg = this.findViewById(R.id.bg);
        titleView = (RelativeLayout) this.findViewById(R.id.titleView);
        userInfoLayout = (LinearLayout) this.findViewById(R.id.userInfoLayout);
        changePwdLayout = (LinearLayout) this.findViewById(R.id.changePwdLayout);
        logoutBtn = (LinearLayout) this.findViewById(R.id.logoutBtn);
        logoutBtn.setOnClickListener(this);
        // Hides the logout button in the same case that skips building the action rows in
        // onCreate.
        if(!SccaAuthConfig.SHOW_PROFILE_BTN_AREA){
            logoutBtn.setVisibility(View.GONE);
        }
        displayName = (TextView) this.findViewById(R.id.displayName);
        displayPhoneNumber = (TextView) this.findViewById(R.id.displayPhoneNumber);
        profile_backBtn = (ImageView) this.findViewById(R.id.profile_backBtn);
        profile_backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        LogUtils.debug("当前点击的ID："+id);
        if (id == R.id.change_passwrod_view) {
            LogUtils.debug("当前为修改密码，需要进行认证，先进入认证页面");

            SccaAuthSdkUtils.startOrgChangePassword(this);

        }else if(id == R.id.logoutBtn){
            LogUtils.debug("退出");
            DialogListener listener = new DialogListener() {
                @Override
                public void confirm() {
                    // Login info is cleared before control passes on, so the host callback or
                    // LoginActivity starts with no cached session.
                    SccaAuthSdkUtils.clearLoginInfo(OrgProfileActivity.this);
                    LogoutCallBack logoutCallBack = SccaAuthConfig.logoutCallBack;
                    // If the host app registered no logout callback, the SDK falls back to opening
                    // LoginActivity itself.
                    if(logoutCallBack == null){
                        SccaAuthSdkUtils.startActivity(OrgProfileActivity.this,LoginActivity.class);
                    }else{
                        logoutCallBack.success();
                    }
                }
            };
            // Logout happens only through the dialog's confirm callback.
            SccaAuthSdkUtils.showConfirmDialog(this.getResources().getString(R.string.logout_confirm),listener,this);
        }else if(id == R.id.do_auth_view){
            SccaAuthSdkUtils.startActivity(this,MyAuthCenterActivity.class);
        }else if(id == R.id.remove_account_id){
            SccaAuthSdkUtils.startOrgLogout(this);
        }else if(id == R.id.change_phone_number){
            SccaAuthSdkUtils.startOrgChangePhone(this);
        }else if(id == R.id.profile_backBtn){
            backAction();
        }
    }

    @Override
    protected void setStatusBar() {
        LogUtils.debug("设置状态栏为透明");
        // Makes the status bar translucent over the bg view with alpha 0.
        StatusBarUtil.setTranslucentForImageView(this, 0, bg);
    }
}
