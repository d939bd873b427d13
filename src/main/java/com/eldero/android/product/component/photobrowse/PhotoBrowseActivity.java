/*
 * Full-screen photo pager that runs in one of two modes, chosen by the launching intent.
 * launchWithPics passes image URLs, a title, text and a start index; the pages appear at once, and
 * the comment, collect and share controls are hidden. launchWithInfo passes an InfoBean, and
 * initData asks the presenter for collection state, comment count and photos. The View callbacks
 * showPhotos, setCollected and showCommentCount display whatever comes back. initView binds the
 * controls and parses the intent, and initData relies on the bundles it stores, so initView must
 * run first.
 */
package com.eldero.android.product.component.photobrowse;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StatusBarUtil2;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.comment.CommentActivity;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.widget.photoview.PhotoViewAttacher;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class PhotoBrowseActivity extends BaseActivity2<PhotoPresenter> implements PhotoConstract.View, View.OnClickListener {
    /**
     * Intent keys: PIC and PIC_INFO name nested Bundles, FROM is a plain string extra, and the
     * rest are keys inside those bundles.
     */
    public static final String PIC_IMGS = "PIC_IMGS";
    public static final String PIC_TITLE = "PIC_TITLE";
    public static final String PIC_TTEXT = "PIC_TTEXT";
    public static final String CUR_POSITION = "CUR_POSITION";
    public static final String INFO_ENTITY = "INFO_ENTITY";
    public static final String PIC = "PIC";
    public static final String FROM = "FROM";
    public static final String PIC_INFO = "PIC_INFO";

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.picture_collect)
    Button picture_collect;
    @BindView(R.id.picture_share)
    Button picture_share;
    @BindView(R.id.commentr1)
    RelativeLayout commentr1;
    @BindView(R.id.picture_viewPager)
    ViewPager viewPager;
    @BindView(R.id.picture_bottom)
    RelativeLayout picbuttom;
    @BindView(R.id.picture_count)
    TextView picture_count;
    @BindView(R.id.picture_title)
    TextView picture_title;
    @BindView(R.id.picture_text)
    TextView picture_text;
    @BindView(R.id.comment_num_txt)
    TextView commentNumTxt;
    @BindView(R.id.picture_down)
    Button picture_down;
    @BindView(R.id.picture_comment)
    Button picture_comment;

    private RxPermissions rxPermissions;
    private PhotoPagerAdapter mAdapter;

    /**
     * Set only in pics mode; in info mode the pager's list comes from showPhotos.
     */
    private ArrayList<String> picsUrl;
    /**
     * Starting page index. showPhotos also uses it to pick the first caption in info mode.
     */
    private int position = 0;

    private Bundle picBundle;
    private Bundle picInfoBundle;
    private InfoBean mInfoEntity;
    /**
     * Mirrors the last setCollected value and decides whether a collect tap adds or cancels.
     */
    private boolean isCollection;
    /**
     * Per-photo captions in info mode. In pics mode it stays empty, so page changes keep the title
     * and text from the bundle.
     */
    private List<PhotoEntity.PicsBean> picsList = new ArrayList<>();
    private String from;
    private PhotoEntity mPhotoEntity = new PhotoEntity();

    @Override
    public void toastMessage(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Packs everything into one Bundle under PIC, which makes parseIntent pick pics mode.
     */
    public static void launchWithPics(Activity context, ArrayList<String> pics, String title, String text, int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(PIC_IMGS, pics);
        bundle.putString(PIC_TITLE, title);
        bundle.putString(PIC_TTEXT, text);
        bundle.putInt(CUR_POSITION, position);
        intent.putExtra(PIC, bundle);
        intent.setClass(context, PhotoBrowseActivity.class);
        context.startActivity(intent);
    }

    public static void launchWithInfo(Context context, InfoBean infoEntity, String from) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable(INFO_ENTITY, infoEntity);
        intent.putExtra(PIC_INFO, bundle);
        intent.putExtra(FROM, from);
        intent.setClass(context, PhotoBrowseActivity.class);
        // From a push the start adds NEW_TASK, which lets it work from a non-Activity context, and
        // CLEAR_TOP. onBackPressed also checks this same "push" value.
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * The PIC bundle is checked first, so pics mode wins if an intent carries both bundles.
     */
    private void parseIntent() {
        picBundle = getIntent().getBundleExtra(PIC);
        picInfoBundle = getIntent().getBundleExtra(PIC_INFO);
        from = getIntent().getStringExtra(FROM);
        if (picBundle != null) {
            picsUrl = picBundle.getStringArrayList(PIC_IMGS);
            position = picBundle.getInt(CUR_POSITION, 0);
            String title = picBundle.getString(PIC_TITLE);
            String text = picBundle.getString(PIC_TTEXT);
            commentr1.setVisibility(View.GONE);
            picture_collect.setVisibility(View.GONE);
            picture_share.setVisibility(View.GONE);
            // Operators run left to right, so position + 1 is an integer sum before the string
            // join: index 2 of 5 URLs shows "3/5".
            picture_count.setText(position + 1 + "/" + picsUrl.size());
            picture_title.setText(title);
            picture_text.setText(text);
        } else if (picInfoBundle != null) {
            // Info mode only stores the entity here; the loading requests start in initData.
            mInfoEntity = picInfoBundle.getParcelable(INFO_ENTITY);
        }
    }

    @Override
    public void showPhotos(final PhotoEntity data, final ArrayList<String> picList) {
        mAdapter.setPicList(picList);
        mPhotoEntity = data;
        // The page listener shows the count against picList's size and, when captions exist, the
        // selected photo's title and subtitle.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                picture_count.setText(position + 1 + "/" + picList.size());
                if (picsList != null && picsList.size() > 0) {
                    picture_title.setText(picsList.get(position).getTitletext2());
                    picture_text.setText(picsList.get(position).getTitlesubtext2());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        // Pics mode passes null data, so the bundle's title and text stay. Info mode shows the
        // caption of the photo at the current position.
        if (data != null && data.getPics().size() > 0) {
            picsList = data.getPics();
            picture_count.setText(position + 1 + "/" + picsList.size());
            picture_title.setText(picsList.get(position).getTitletext2());
            picture_text.setText(picsList.get(position).getTitlesubtext2());
        }
    }

    private void sharePic(PhotoEntity.PicsBean pic) {
    }

    @Override
    public void showCommentCount(String num) {
        commentNumTxt.setText(num);
        commentNumTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCollected(boolean isCollected) {
        isCollection = isCollected;
        // The pressed drawable marks a collected item.
        picture_collect.setBackgroundResource(isCollected ? R.drawable.photo_collectbtn_press : R.drawable.photo_collectbtn);
    }

    @Override
    public void showLogin() {
        // Login opens a Weex page whose URL is the stored bundle base plus a relative login script
        // path.
        WXPageActivity.open(this, SpUtils.getInstance().getString("weexBundleUrl") + "dist/views/login/index.js?thirdlogin=true", "登录");
    }

    @Override
    public void showEmptyView() {
        // With nothing to show, every action button is disabled.
        picture_comment.setEnabled(false);
        picture_down.setEnabled(false);
        picture_collect.setEnabled(false);
        picture_share.setEnabled(false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.photo_browser_activity;
    }

    @Override
    protected void initData() {
        if (picBundle != null) {
            showPhotos(null, picsUrl);
            viewPager.setCurrentItem(position);
        } else if (picInfoBundle != null) {
            // All three requests use the entity's info and resource ids. The comment count is
            // requested with type 1.
            presenter.checkCollected(mInfoEntity.getInfoId());
            presenter.loadCommentCount(mInfoEntity.getInfoId(), mInfoEntity.getResourceId(), 1);
            presenter.loadPhotos(mInfoEntity.getResourceId(), mInfoEntity.getInfoId());
        }
    }

    @Override
    protected void initView() {
        StatusBarUtil2.setColor(this, Color.BLACK, false);
        rxPermissions = new RxPermissions(this);
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
        // The comment button follows AppConfig.enableAnimation and share follows enableShare. In
        // pics mode, parseIntent later hides share regardless.
        if (AppConfig.enableAnimation) {
            picture_comment.setVisibility(View.VISIBLE);
        } else {
            picture_comment.setVisibility(View.GONE);
        }
        if (AppConfig.enableShare) {
            picture_share.setVisibility(View.VISIBLE);
        } else {
            picture_share.setVisibility(View.GONE);
        }
        // Lets long captions scroll inside the text view.
        picture_text.setMovementMethod(ScrollingMovementMethod.getInstance());
        mAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(mAdapter);
        mAdapter.setTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                // Each photo tap toggles the bottom panel and top bar together, playing enter or
                // exit animations to match.
                if (picbuttom.getVisibility() == View.GONE) {
                    picbuttom.setVisibility(View.VISIBLE);
                    mTopToolBar.setVisibility(View.VISIBLE);
                    picbuttom.startAnimation(AnimationUtils
                            .loadAnimation(PhotoBrowseActivity.this,
                                    R.anim.bootom_view_enter));
                    mTopToolBar.startAnimation(AnimationUtils
                            .loadAnimation(PhotoBrowseActivity.this,
                                    R.anim.top_view_enter));
                } else {
                    picbuttom.setVisibility(View.GONE);
                    mTopToolBar.setVisibility(View.GONE);
                    picbuttom.startAnimation(AnimationUtils
                            .loadAnimation(PhotoBrowseActivity.this,
                                    R.anim.bootom_view_exit));
                    mTopToolBar.startAnimation(AnimationUtils
                            .loadAnimation(PhotoBrowseActivity.this,
                                    R.anim.top_view_exit));
                }
            }

            @Override
            public void onOutsidePhotoTap() { }
        });
        picture_comment.setOnClickListener(this);
        picture_down.setOnClickListener(this);
        picture_collect.setOnClickListener(this);
        picture_share.setOnClickListener(this);
        // Runs last so every bound view exists, and so the mode-specific hiding overrides the
        // config-based visibility set above.
        parseIntent();
    }


    @Override
    public void onBackPressed() {
        // After a push launch, this opens the home activity named in AppConfig, then lets the
        // default back handling close this screen.
        if ("push".equals(from)) {
            Intent h = new Intent();
            h.setComponent(new ComponentName(getPackageName(), AppConfig.homeActivityClassName));
            startActivity(h);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Asks for storage write permission, with the subscription tied to this activity's
            // lifecycle. When permission is granted, the URL of the current page is saved; when it
            // is refused, a toast explains why.
            case R.id.picture_down:
                /**
                 * 下载图片至本地
                 * */
                rxPermissions
                        .request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                        .compose(bindToLifecycle())
                        .subscribe((granted) -> {
                            if (granted) {
                                ArrayList<String> picUrls = mAdapter.getPicList();
                                if (picUrls != null && picUrls.size() > 0) {
                                    presenter.savePhoto(picUrls.get(viewPager.getCurrentItem()));
                                }
                            } else {
                                toastMessage("您已拒绝授权，将无法正常使用此功能！");
                            }
                        });
                break;
            case R.id.picture_share:
                /**
                 * 分享图片
                 * */
                if (picsList != null && picsList.size() > 0) {
                    sharePic(picsList.get(viewPager.getCurrentItem()));
                }
                break;
            case R.id.picture_comment:
                /**
                 * 评论
                 * */
                CommentActivity.start(this, mInfoEntity.getInfoId(), mInfoEntity.getResourceId(), "1");
                break;
            case R.id.picture_collect:
                // Cancels or adds the collection depending on the state last reported through
                // setCollected.
                if (isCollection) {
                    presenter.cancelCollect(mInfoEntity.getInfoId());
                } else {
                    presenter.addCollect(mInfoEntity);
                }
                break;
        }
    }

    @Override
    public void setPresenter() {
        // Supplies the presenter that initData and the click handlers call.
        presenter = new PhotoPresenter();
    }
}
