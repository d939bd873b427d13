/*
 * Shows the three ways an organisation can register and sends each tap to its flow. onCreate
 * builds the list entries and hands them to the adapter, with this activity as the click listener
 * on every entry button. Tapping the business licence entry registers a one-shot local broadcast
 * receiver and then starts the licence login; when the broadcast arrives, the licence login
 * finishes through BusinessLoginUtils. The other two entries only open their registration
 * activities. The receiver and the manager it was registered with are kept in fields so they can
 * be unregistered later.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.org.NewOrgRegisterActivity;
import cn.com.torromex.sccaauthsdk.activity.org.OrgOfflineRegosterActivity;
import cn.com.torromex.sccaauthsdk.adaptor.OrgRegisterListAdaptor;
import cn.com.torromex.sccaauthsdk.domain.OrgRegisterListViewInfo;
import cn.com.torromex.sccaauthsdk.utils.BusinessLoginUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import java.util.ArrayList;
import java.util.List;

public class SccaOrgRegisterListActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv;
    /**
     * Holds the entries in display order: licence, real-person registration, then manual review.
     */
    private List<OrgRegisterListViewInfo> list;
    private BroadcastReceiver broadcastReceiver = null;
    /**
     * Returned by BusinessLoginUtils.registerReceiver and kept so later unregister calls go to the
     * same manager.
     */
    private LocalBroadcastManager broadcastManager = null;

    /**
     * Each entry stores its button id and this activity as the listener, so onClick can only tell
     * the entries apart by button id. The description strings carry inline bold markup.
     */
    private void initData() {
        list = new ArrayList<OrgRegisterListViewInfo>();
        OrgRegisterListViewInfo info = new OrgRegisterListViewInfo();
        info.setDesc("在市场监督管理部门已申领电子营业执照的企业和个体工商户，可通过电子营业执照扫码登录注册");
        info.setTitle("电子营业执照");
        info.setImageResourceId(R.drawable.icon_register_license);
        info.setBtnId(R.id.buseness_register);
        info.setBtnOnClick(this);
        list.add(info);
        info = new OrgRegisterListViewInfo();
        info.setDesc("<b color=\"#000\">四川省内</b>的企业、机关事业单位、社会团体和个体工商户，可通过实人注册");
        info.setTitle("实人注册");
        info.setImageResourceId(R.drawable.icon_register_password);
        info.setBtnId(R.id.auth_register);
        info.setBtnOnClick(this);
        list.add(info);
        info = new OrgRegisterListViewInfo();
        info.setDesc("<b color=\"#000\">四川省外</b>的企业、机关事业单位、社会团体和个体工商户，可通过人工审核注册");
        info.setTitle("人工审核注册");
        info.setImageResourceId(R.drawable.service);
        info.setBtnId(R.id.people_register);
        info.setBtnOnClick(this);
        list.add(info);
    }

    private void initViews() {
        lv = (ListView)findViewById(R.id.lv);
        // Uses the list built by initData, so initData must run first, as onCreate does.
        lv.setAdapter(new OrgRegisterListAdaptor(SccaOrgRegisterListActivity.this,R.layout.scca_org_register_lv,list));
    }


    /**
     * 注册营业执照登录广播响应
     */
    private void registerBroadcast() {
        LogUtils.debug("注册营业执照注册接收广播");
        // Drops the receiver from an earlier tap before a new one is created, so repeated taps
        // leave only one receiver listening.
        if (this.broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(this.broadcastReceiver);
        }
        this.broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.debug("接收广播信息,开始进行营业执照登录");
                BusinessLoginUtils.doBusinessLogin(SccaOrgRegisterListActivity.this,progressView);
                // 收到一次后注销本接收器
               broadcastManager.unregisterReceiver(this);
            }
        };
        this.broadcastManager = BusinessLoginUtils.registerReceiver(SccaOrgRegisterListActivity.this,broadcastReceiver);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buseness_register) {
            LogUtils.debug("当前为电子营业执照注册");
            // The receiver is registered before the login call starts, so it is already listening
            // when the flow broadcasts.
            this.registerBroadcast();
            BusinessLoginUtils.businessLogin(SccaOrgRegisterListActivity.this,progressView,"");

        } else if (view.getId() == R.id.people_register) {
            LogUtils.debug("当前为人工审核注册");
            SccaAuthSdkUtils.startActivity(SccaOrgRegisterListActivity.this, OrgOfflineRegosterActivity.class);

        } else if (view.getId() == R.id.auth_register) {
            LogUtils.debug("当前为实人注册");
            SccaAuthSdkUtils.startActivity(SccaOrgRegisterListActivity.this,NewOrgRegisterActivity.class);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.scca_activity_org_register_list);
        super.setTitleText(R.string.offline_org_title);
        initData();
        initViews();
    }

    /**
     * 关闭后注销广播信息
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs only if the licence entry was tapped at least once, because broadcastManager is set
        // only by registerBroadcast.
        if(broadcastReceiver!=null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }
}
