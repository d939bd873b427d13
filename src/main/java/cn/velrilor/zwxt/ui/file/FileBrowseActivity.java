/*
 * Shows a local file in the QbSdk (X5) file reader. onCreate reads the path from the launching
 * intent, starts X5 environment setup with this activity as the pre-init callback, then initViews
 * builds the reader options and opens the file, passing this activity as the value callback.
 */
package cn.velrilor.zwxt.ui.file;

import android.os.Bundle;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;

import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;

import java.util.HashMap;

public class FileBrowseActivity extends TitleBaseActivity implements QbSdk.PreInitCallback, ValueCallback<String> {

    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_browse);
        Bundle bundle = getIntent().getExtras();
        // filePath must be set before initViews runs, because openFileReader reads it. An intent
        // with no extras leaves bundle null, and getString then throws a NullPointerException.
        filePath = bundle.getString("filePath");
        QbSdk.initX5Environment(this, this);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        // Reader options are plain string pairs. menuData carries a JSON object holding this app's
        // package name.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("local", "true");//本地调用
        hashMap.put("style", "0");//加载页面样式风格
        //菜单栏数据，json类型
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pkgName", getPackageName());
        hashMap.put("menuData", jsonObject.toString());

        QbSdk.openFileReader(FileBrowseActivity.this, filePath, hashMap, this); //打开文件
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onCoreInitFinished() {

    }

    @Override
    public void onReceiveValue(String s) {

    }

    @Override
    public void onViewInitFinished(boolean isX5Core) {

    }
}
