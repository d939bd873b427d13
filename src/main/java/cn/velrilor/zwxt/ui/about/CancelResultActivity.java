/*
 * Shows a static result screen from activity_cancel_result with a fixed cancellation header and no
 * listeners.
 */
package cn.velrilor.zwxt.ui.about;

import android.os.Bundle;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;

public class CancelResultActivity extends TitleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_result);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("注销帐号");
    }

    @Override
    protected void initListener() {
    }
}
