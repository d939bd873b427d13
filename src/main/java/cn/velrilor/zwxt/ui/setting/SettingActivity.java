/*
 * Settings screen that lists entries from SettingAdapter in a RecyclerView and routes each tap by
 * the entry's attached activity class or its numeric code. Taps can open a screen for a result,
 * clear cached files, open an agreement page in a web view, or open CancelActivity. The logout
 * button asks for confirmation, then wipes files and cache, posts a login event and closes.
 * Results from screens launched here come back through onActivityResult, which chains to the
 * password screen, closes this screen, or refreshes the 1005 row.
 */
package cn.velrilor.zwxt.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.entity.MineTabEntity;
import cn.velrilor.zwxt.ui.about.CancelActivity;
import cn.velrilor.zwxt.ui.update.UpdatePasswordActivity;
import cn.velrilor.zwxt.utils.AlertDialogUtils;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.FileUtils;
import cn.velrilor.zwxt.utils.JumpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensetime.liveness.silent.MessageEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends TitleBaseActivity {
    private SettingAdapter mSettingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initViews must run before initListener, because the listener is attached to
        // mSettingAdapter, which is created in initViews.
        initViews();
        initListener();

    }

    @Override
    protected void initViews() {
        setHeaderTitle("设置");
        mSettingAdapter = new SettingAdapter(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mSettingAdapter);
    }

    @Override
    protected void initListener() {
        mSettingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MineTabEntity item = (MineTabEntity) adapter.getItem(position);
                // separator rows have no entity
                if (item == null) {
                    return;
                }
                // An entry with empty sub text and a class action is checked before any code, so
                // such an entry is launched even if its code matches a case below. The request
                // code CALLBACK_RESULT sends its result to onActivityResult.
                if (TextUtils.isEmpty(item.getSub()) && item.getClassAction() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", item.getTitle());
                    bundle.putString("type", "1003");
                    launchActivityByCode(item.getClassAction(), bundle, Constants.CALLBACK_RESULT);
                } else if (item.getCode() == 1007) {
                    // After deleting the file directory, the cache size is recomputed and written
                    // into this row's sub text, and only that row is redrawn.
                    FileUtils.deleteFolder(FileUtils.getFileDir());
                    ((MineTabEntity) mSettingAdapter.getData().get(position)).setSub(FileUtils.getCacheSizes(SettingActivity.this));
                    mSettingAdapter.notifyItemChanged(position);
                    toast("清除成功");
                } else if (item.getCode() == 1009) {
                    StringBuffer sb = new StringBuffer();
                    // Builds the query "?code=" followed by the agreement constant and appends it
                    // to agreementUrl.
                    sb.append("?code=").append(Constants.REAL_NAME_REG_AGREEMENT);
                    JumpUtils.actionWebView(SettingActivity.this, HttpApi.agreementUrl + sb.toString());
                } else if (item.getCode() == 1010) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("?code=").append(Constants.TFTB_PRIVACY_POLICY);
                    JumpUtils.actionWebView(SettingActivity.this, HttpApi.agreementUrl + sb.toString());
                } else if (item.getCode() == 1011) {
                    // CancelActivity uses CALLBACK_REFRESH, so a RESULT_OK return closes this
                    // screen as well.
                    launchActivityByCode(CancelActivity.class, null, Constants.CALLBACK_REFRESH);
                }
            }
        });

        findViewById(R.id.tvLoginOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogUtils.alertDialog(SettingActivity.this, "确定要退出登录吗？", new AlertDialogUtils.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Files and cache are cleared before the login event is posted and the
                        // screen finishes.
                        FileUtils.deleteFolder(FileUtils.getFileDir());
                        CacheUtils.clear();
                        EventBus.getDefault().post(new MessageEvent(Constants.H5_RESULTT_LOGIN, true));
                        finish();
                    }
                });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == Constants.CALLBACK_RESULT) {
            Bundle bundle = new Bundle();
            // Reads the smsCode extra from the returned intent and passes it on under the same
            // key.
            bundle.putString("smsCode", data.getStringExtra("smsCode"));//验证码key
            launchActivity(UpdatePasswordActivity.class, bundle);//修改密码
        } else if (resultCode == RESULT_OK && requestCode == Constants.CALLBACK_REFRESH) {
            finish();
        } else if (requestCode == Constants.CALLBACK_SETTING_PWD) {
            List<MineTabEntity> data1 = mSettingAdapter.getData();
            for (int i = 0; i < data1.size(); i++) {
                // Null rows are skipped, as in the click handler. Only the first row with code
                // 1005 is updated: its sub becomes "N" when no gesture password is cached and "Y"
                // otherwise.
                if (data1.get(i) != null && data1.get(i).getCode() == 1005) {
                    data1.get(i).setSub(TextUtils.isEmpty(CacheUtils.getGesturePwd()) ? "N" : "Y");
                    mSettingAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}
