/*
 * Shows a screen whose header title and description text come from the launching intent's "title"
 * and "remark" extras.
 */
package cn.velrilor.zwxt.ui.auth.authinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;

public class OfficeHallActivity extends TitleBaseActivity {

    private String remark = "";

    private TextView  mTvDes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_hall);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // When extras exist but hold no "remark" key, remark becomes null rather than staying
            // empty.
            remark = getIntent().getExtras().getString("remark");
        }
        // Must run after remark is read, because initViews displays it.
        initViews();
        initListener();
    }

    protected void initViews() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            setHeaderTitle(getIntent().getExtras().getString("title"));
        }

        mTvDes = (TextView) findViewById(R.id.tvDes);
        // A null or empty remark keeps the layout's own text.
        if (!TextUtils.isEmpty(remark)) {
            mTvDes.setText(remark);
        }

    }

    protected void initListener() {


    }


}
