package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;

import cn.com.torromex.sccaauthsdk.R;

/**
 * 办事大厅认证: tells how to have the account checked at a service hall's counter.
 */
public class BsdtrzActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_bsdtrz);
        titleText.setText("办事大厅认证");
    }
}
