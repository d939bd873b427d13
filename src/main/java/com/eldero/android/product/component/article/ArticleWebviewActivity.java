/*
 * Shows an article in the shared web view screen. start() packs the InfoBean, its URL and its
 * title into the Intent and leaves the share-related extras blank. initView runs after the
 * parent's setup and reads the InfoBean back. The top bar's collect icon is always hidden, while
 * the share icon follows AppConfig.enableShare and its clicks are throttled by
 * ClickUtils.isFastClick before captureVideo runs. Each initView also makes sure the app logo
 * exists as default.png in the pictures share folder.
 */
package com.eldero.android.product.component.article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.FileExists;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.photobrowse.PhotoPresenter;

/**
 * 功能 : 通用资讯 webview
 */
public class ArticleWebviewActivity extends WebviewActivity {

    /**
     * Read back from the INFO_ENTITY extra in initView; stays null when the activity has no
     * Intent.
     */
    private InfoBean infoEntity;

    private String shareImgPath;

    private PhotoPresenter presenter = null;

    /**
     * The entity must be non-null, since its URL and title are read here; every other extra
     * carries an empty string or false.
     */
    public static void start(Context context, InfoBean entity) {
        Intent intent = new Intent();
        intent.putExtra("INFO_ENTITY", entity);
        intent.setClass(context, ArticleWebviewActivity.class);
        intent.putExtra("URL", entity.getUrl());
        intent.putExtra("TITLE", entity.getInfotitle());
        intent.putExtra("ISGOBACK", "");
        intent.putExtra("TOP_TYOE", "");
        intent.putExtra("HAS_SHARE", false);
        intent.putExtra("SHARE_TITLE", "");
        intent.putExtra("SHARE_TEXT", "");
        intent.putExtra("SHARE_URL", "");
        intent.putExtra("IMAGE_PATH", "");
        intent.putExtra("IMAGE_URL", "");
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.lightapp_webview;
    }

    @Override
    public void initView() {
        super.initView();
        presenter = new PhotoPresenter();
        if(getIntent() != null){
            infoEntity = getIntent().getParcelableExtra("INFO_ENTITY");
        }

        ImageView collect = findViewById(R.id.top_collect_iv);
        ImageView share = findViewById(R.id.top_share_iv);
        collect.setVisibility(View.GONE);
        // Set visible first, then overridden by the AppConfig.enableShare check below.
        share.setVisibility(View.VISIBLE);
        if (AppConfig.enableShare){
            share.setVisibility(View.VISIBLE);
        }else {
            share.setVisibility(View.GONE);
        }
        share.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()){
                return;
            }
            captureVideo();
        });
        pickFile();
    }

    private void pickFile() {
        try {
            shareImgPath = PathUtils.getExternalDirectory(Environment.DIRECTORY_PICTURES)+"/share/";
            // The logo PNG is written only when missing, so later launches reuse the existing
            // file; any failure is printed and otherwise ignored.
            if (!FileExists.exists(shareImgPath+"default.png")){
                FileUtils.saveBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo),shareImgPath+"default.png",Bitmap.CompressFormat.PNG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void captureVideo() {
    }

}
