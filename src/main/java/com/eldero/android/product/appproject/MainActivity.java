/*
 * Hosts a single fragment container, and passes the results of requests that the activity itself
 * started to whatever fragment sits in main_fram.
 */
package com.eldero.android.product.appproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.channel.HomeCenterFragment;

/**
 * 主界面：在 main_fram 中放置底部频道栏（HomeCenterFragment），并把本界面发起的请求的结果交给它
 * （扫码、Weex 页面等），由它再转给各频道页。进入主界面后不再显示首次引导。
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_main_activity);
        SpUtils.getInstance().put("isFirst", false);
        // On recreation the fragment manager restores the existing HomeCenterFragment, so adding
        // one here again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_fram, new HomeCenterFragment())
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests started from a fragment carry a nonzero upper 16 bits, so only codes issued by
        // the activity itself get past this check.
        if ((requestCode >> 16) != 0) {
            // started by a fragment: FragmentActivity has handed it to that fragment
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_fram);
        // When the container is empty the result is dropped.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
