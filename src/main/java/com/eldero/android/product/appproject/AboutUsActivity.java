/*
 * Shows an about screen. Its top bar is titled and its left button closes the activity. Its text
 * view shows the app name followed by " v" and the installed version name.
 */
package com.eldero.android.product.appproject;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;

/**
 * 关于我们：应用名称与版本
 */
public class AboutUsActivity extends AppCompatActivity {

    /**
     * Starts the screen from any activity, with an intent that carries no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_activity);
        JmTopBar topBar = findViewById(R.id.top_toolbar);
        topBar.setTitle("关于我们");
        topBar.setOnLeftClickListener(this::finish);
        TextView versionTv = findViewById(R.id.about_version_tv);
        try {
            // Looks up this app's own package info with no flags. If the name is not found, the
            // view falls back to the bare app name without a version.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionTv.setText(getString(R.string.app_name) + " v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            versionTv.setText(R.string.app_name);
        }
    }
}
