/*
 * Shows a success screen whose back button only finishes it, returning to the screen that opened
 * it.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.torromex.sccaauthsdk.R;

public class AuthSuccessActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_auth_success);
        super.setTitleText(R.string.op_success);
        Button b = (Button) findViewById(R.id.backBtn);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
