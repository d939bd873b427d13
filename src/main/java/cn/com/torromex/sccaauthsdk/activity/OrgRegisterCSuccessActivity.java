/*
 * Shows the page that confirms an organisation registration was submitted. Its back button simply
 * closes the page.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.torromex.sccaauthsdk.R;

/**
 * 事业单位或者社会团体，完成注册
 */
public class OrgRegisterCSuccessActivity extends BaseActivity {
    private Button backBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_org_register_c_success);
        setTitleText(R.string.org_register_c_title);

        // Because the form closed itself before opening this page, finishing here returns to
        // whatever screen launched the form.
        backBtn = findViewById(R.id.orgRigisterBackBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
