/*
 * Lets the user choose between resetting a password by SMS or by face verification, then opens the
 * matching person or organisation screen. Two fixed list entries are built, each with its own
 * button id and this activity as click listener, and shown through OrgRegisterListAdaptor. Each
 * target screen is started with request code CHANGE_PASSWORD_SUCCESS. When one returns that same
 * value as its result, this screen closes too.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.org.OrgResetPasswordByAuthActivity;
import cn.com.torromex.sccaauthsdk.activity.person.PersonResetPasswordByAuthActivity;
import cn.com.torromex.sccaauthsdk.adaptor.OrgRegisterListAdaptor;
import cn.com.torromex.sccaauthsdk.domain.OrgRegisterListViewInfo;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description 重置密码方式选择页面
 */
public class ResetPasswordTypeSelectActivity extends BaseActivity implements View.OnClickListener{
	private ListView lv;//找回方式列表
	private List<OrgRegisterListViewInfo> list;
	/**
	 * Used both as the request code and as the expected result code; PersonResetPasswordActivity
	 * returns this value on success.
	 */
	public static final int CHANGE_PASSWORD_SUCCESS = 112;//重置密码面修改成功
	
	/**
	 * Read from the "personType" intent extra. "2" selects the organisation screens; any other
	 * value, including a missing extra, selects the person screens.
	 */
	private String personType = "";//机构或个人类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scca_activity_reset_password_select_list);
		super.setTitleText(R.string.reset_password_title);
		personType = getIntent().getStringExtra("personType");
		LogUtils.debug("当前用户类型为：" + personType);
		// initData must run before initViews, which hands the list to the adapter.
		initData();
		initViews();
	}
	
	/**
	 * 初始化列表数据
	 */
	private void initData(){
		list = new ArrayList<OrgRegisterListViewInfo>();
		OrgRegisterListViewInfo phoneReset = new OrgRegisterListViewInfo();
		phoneReset.setDesc("通过您原账号绑定的手机号码进行短信验证找回密码");
		phoneReset.setTitle("手机号找回");
		phoneReset.setImageResourceId(R.drawable.icon_register_password);
		// onClick matches on these button ids to tell the two entries apart.
		phoneReset.setBtnId(R.id.phone_reset);
		phoneReset.setBtnOnClick(this);
		phoneReset.setBtnText("立即前往");
		list.add(phoneReset);
		
		OrgRegisterListViewInfo authReset = new OrgRegisterListViewInfo();
		authReset.setDesc("通过人脸核验找回密码");
		authReset.setTitle("人脸核验找回");
		authReset.setImageResourceId(R.drawable.service);
		authReset.setBtnId(R.id.auth_reset);
		authReset.setBtnOnClick(this);
		authReset.setBtnText("立即前往");
		list.add(authReset);
	}
	/**
	 * 初始化组件
	 */
	private void initViews(){
		lv = (ListView) this.findViewById(R.id.lv);
		lv.setAdapter(new OrgRegisterListAdaptor(this,R.layout.scca_org_register_lv, list));
	}
	/**
	 * 修改密码后回调处理
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.debug("修改密码返回requestCode:"+requestCode+"   resultCode:"+resultCode);
		// Both codes must be 112, so a target that returns without that result leaves the user
		// here to try the other method.
		if(resultCode == CHANGE_PASSWORD_SUCCESS&&requestCode == CHANGE_PASSWORD_SUCCESS){
			LogUtils.debug("密码重置成功，返回");
			finish();
		}
	}
	
	/**
	 * 加入按钮监听事件
	 */
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.auth_reset){
			LogUtils.debug("当前为人脸找回");
			Intent intent1;
			if("2".equals(personType)){
				intent1 = (new Intent(this,OrgResetPasswordByAuthActivity.class));
			}else{
				intent1 = (new Intent(this,PersonResetPasswordByAuthActivity.class));
			}
			ResetPasswordTypeSelectActivity.this.startActivityForResult(intent1,CHANGE_PASSWORD_SUCCESS);
		}else{
			// Clicks from any other view fall through with no action.
			if(view.getId() == R.id.phone_reset){
				LogUtils.debug("当前为手机短信找回");
				Intent intent2;
				if("2".equals(personType)){
					intent2 = (new Intent(this,OrgResetPasswordActivity.class));
				}else{
					intent2 = (new Intent(this,PersonResetPasswordActivity.class));
				}
				ResetPasswordTypeSelectActivity.this.startActivityForResult(intent2,CHANGE_PASSWORD_SUCCESS);
			}
		}
		return;
	}
}
