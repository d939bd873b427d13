/*
 * Final screen after an account is closed. The back button and the title-bar back action both
 * finish the screen and then call success on SccaAuthConfig.removeAccountListener, if the host app
 * has set one.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;

public class AccountLogoutSuccessActivity extends BaseActivity{

    private Button backBtn;

    /**
     * 初始化界面
     */
    private void initViews(){

        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountLogoutSuccessActivity.this.finish();
                // The listener is a static field, so null means no host callback was registered
                // and only the screen closes.
                if(null != SccaAuthConfig.removeAccountListener){
                    LogUtils.debug("有回调，执行注销回调操作");
                    SccaAuthConfig.removeAccountListener.success();
                }
            }
        });

    }

    @Override
    public void backAction() {
        finish();
        if(null != SccaAuthConfig.removeAccountListener){
            SccaAuthConfig.removeAccountListener.success();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_logout_success);
        super.setTitleText(R.string.logout_account_title);
        initViews();
    }
}
