/*
 * Shows one article in a fragment. initView reads the arguments from newInstance, restores the
 * saved font-size and colour choices and builds the WebView. initData then asks the presenter for
 * the collected state, the comment count and the article body, and the presenter answers through
 * the ArticleContract.View callbacks. showArticle loads the HTML into the WebView, whose
 * onPageFinished applies the current zoom and colours through the page's JavaScript functions. A
 * bottom bar lets the reader collect the article, open comments, pick one of six sizes or five
 * colour pairs (each saved with SpUtils and pushed to the page at once), and start, pause or
 * resume text-to-speech, while the lifecycle callbacks pause speech and release the WebView, the
 * players and credits.
 */
package com.eldero.android.product.component.article;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewStub;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.TtsPlayer;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.eldero.android.complat.b.BaseFragment;
import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.FileExists;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.utils.AppContext;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.complat.widget.dialog.TipDialog;
import com.eldero.android.expection.EmptyExpection;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.comment.CommentActivity;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.photobrowse.PhotoPresenter;
import com.eldero.android.weexlib.intent.WXPageActivity;

import java.util.Objects;

/**
 * The fields font_size, line_height, bg_color and text_color hold the current reading style; they
 * are filled by applyStoredSettings and read again whenever a page finishes loading.
 */
public class ArticleFragment extends BaseFragment<ArticlePresenter> implements ArticleContract.View, View.OnClickListener {
    /**
     * Argument keys shared by newInstance and initView; a key must match on both sides or the
     * value arrives as null or the given default.
     */
    public static final String INFO_ENTITY = "INFO_ENTITY";
    public static final String INFO_TYPE = "INFO_TYPE";
    public static final String VIDEO_URL = "VIDEO_URL";
    public static final String VIDEO_IMG = "VIDEO_IMG";
    public static final String MESSAGE_SITE_ID = "MESSAGE_SITE_ID";
    public static final String FROM = "FROM";
    @BindView(R.id.content_share)
    LinearLayout shareBtn;
    @BindView(R.id.content_collect)
    ImageView collectBtn;
    @BindView(R.id.content_comment)
    TextView commentBtn;
    @BindView(R.id.font_set)
    LinearLayout setFontBtn;
    @BindView(R.id.top_toolbar)
    JmTopBar top_toolbar;
    @BindView(R.id.comment_num_txt)
    TextView commentNumTxt;

    @BindView(R.id.webview_linearlayout)
    LinearLayout mLinearLayout;
    @BindView(R.id.nodata_exp)
    EmptyExpection nodataExp;


    @BindView(R.id.view)
    View view;

    @BindView(R.id.ll_text_size)
    LinearLayout ll_text_size;
    @BindView(R.id.size01)
    TextView size01;
    @BindView(R.id.size02)
    TextView size02;
    @BindView(R.id.size03)
    TextView size03;
    @BindView(R.id.size04)
    TextView size04;
    @BindView(R.id.size05)
    TextView size05;
    @BindView(R.id.size06)
    TextView size06;

    @BindView(R.id.ll_color)
    LinearLayout ll_color;
    @BindView(R.id.bg_btn)
    LinearLayout bg_btn;
    @BindView(R.id.color01)
    RelativeLayout color01;
    @BindView(R.id.color02)
    RelativeLayout color02;
    @BindView(R.id.color03)
    RelativeLayout color03;
    @BindView(R.id.color04)
    RelativeLayout color04;
    @BindView(R.id.color05)
    RelativeLayout color05;
    @BindView(R.id.voice_btn)
    LinearLayout voice_btn;

    private PhotoPresenter photoPresenter;

    private InfoBean infoEntity;
    private String shareImgPath;
    private ArticleEntity mArticleEntity = new ArticleEntity();
    private boolean isCollection;
    /**
     * Filled by applyStoredSettings before the WebView exists and updated by the size buttons in
     * onClick; a stored index outside 0 to 5 matches no case and leaves them unchanged.
     */
    private String font_size = "", line_height = "";
    /**
     * Set only in applyStoredSettings; the colour buttons call doColor with literal pairs and
     * store the index, leaving these fields as they were.
     */
    private String bg_color = "", text_color = "";
    private WebView webView;

    private String infotype;//文章类型（用以判读视频文章）

    @BindView(R.id.video_viewstub)
    ViewStub videoVs;
    /**
     * Stays null unless the article type is "6"; every later use checks for null first.
     */
    private JZVideoPlayerStandard videoView;

    private String videoUrl, videoImg;

    /**
     * Loading dialog built in initView, shown by initData and dismissed by showArticle,
     * showEmptyView or toastMessage.
     */
    private TipDialog mTipDialog;
    private String siteId = "";

    /**
     * Created in initView and used by the voice button, onPause, onResume and onDestroy, so
     * initView must run before any of them.
     */
    private TtsPlayer ttsUtil;

    @BindView(R.id.iscommentr1)
    LinearLayout commentR1;

    /**
     * Packs all six values into the argument Bundle, so they are still there when the system
     * re-creates the fragment.
     */
    public static ArticleFragment newInstance(InfoBean infoBean, String infoType, String videoUrl, String videoImg, String siteId, String from) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ArticleFragment.INFO_ENTITY, infoBean);
        bundle.putString(ArticleFragment.INFO_TYPE, infoType);
        bundle.putString(ArticleFragment.VIDEO_URL, videoUrl);
        bundle.putString(ArticleFragment.VIDEO_IMG, videoImg);
        bundle.putString(ArticleFragment.MESSAGE_SITE_ID, siteId);
        bundle.putString(ArticleFragment.FROM, from);
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns all six size labels to grey so the caller can then highlight just the chosen one;
     * each size case in onClick calls it first.
     */
    private void resetSizeTextColors() {
        size01.setTextColor(Color.parseColor("#333333"));
        size02.setTextColor(Color.parseColor("#333333"));
        size03.setTextColor(Color.parseColor("#333333"));
        size04.setTextColor(Color.parseColor("#333333"));
        size05.setTextColor(Color.parseColor("#333333"));
        size06.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Detaches the WebView from its parent before destroying it, because a WebView should be out
     * of the view tree when destroy is called.
     */
    private void destroyWebView() {
        if (webView != null) {
            if (mLinearLayout != null) {
                mLinearLayout.removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * The comment row shows only when AppConfig.enableAnimation is on and the article's iscomment
     * flag equals 1; with no article entity it stays hidden. The share button follows
     * AppConfig.enableShare alone.
     */
    private void applyStoredSettings() {
        if (AppConfig.enableAnimation) {
            if (infoEntity != null && infoEntity.getIscomment() == 1) {
                commentR1.setVisibility(View.VISIBLE);
            } else {
                commentR1.setVisibility(View.GONE);
            }
        } else {
            commentR1.setVisibility(View.GONE);
        }

        if (AppConfig.enableShare) {
            shareBtn.setVisibility(View.VISIBLE);
        } else {
            shareBtn.setVisibility(View.GONE);
        }

        // 读取保存的字号设置
        switch (SpUtils.getInstance().getInt("font_pos", 1)) {
            // font_pos defaults to 1 when nothing is saved, so a first visit uses fontSize17 with
            // line height fontSize27 and highlights size02. Index 0 maps to size01 and so on up to
            // 5 for size06.
            case 0:
                font_size = AppConfig.fontSize14;
                line_height = AppConfig.fontSize24Subheading;
                size01.setTextColor(getResources().getColor(R.color.app_theme_color));
                break;
            case 1:
                font_size = AppConfig.fontSize17;
                line_height = AppConfig.fontSize27;
                size02.setTextColor(getResources().getColor(R.color.app_theme_color));
                break;
            case 2:
                font_size = AppConfig.fontSize20;
                line_height = AppConfig.fontSize30;
                size03.setTextColor(getResources().getColor(R.color.app_theme_color));
                break;
            case 3:
                font_size = AppConfig.fontSize22;
                line_height = AppConfig.fontSize34;
                size04.setTextColor(getResources().getColor(R.color.app_theme_color));
                break;
            case 4:
                font_size = AppConfig.fontSize24Heading;
                line_height = AppConfig.fontSize36;
                size05.setTextColor(getResources().getColor(R.color.app_theme_color));
                break;
            case 5:
                font_size = AppConfig.fontSize26;
                line_height = AppConfig.fontSize38;
                size06.setTextColor(getResources().getColor(R.color.app_theme_color));
                break;
        }

        // 读取保存的背景颜色设置
        switch (SpUtils.getInstance().getInt("color_pos", 5)) {
            // color_pos defaults to 5, the white page with grey text. It counts from 1 to 5,
            // unlike font_pos which counts from 0, and it uses the same indexes the colour buttons
            // write in onClick.
            case 1:
                bg_color = "#0000ff";
                text_color = "#ffff00";
                break;
            case 2:
                bg_color = "#F5A623";
                text_color = "#0000ff";
                break;
            case 3:
                bg_color = "#000000";
                text_color = "#ffff00";
                break;
            case 4:
                bg_color = "#AAAAAA";
                text_color = "#000000";
                break;
            case 5:
                bg_color = "#FFFFFF";
                text_color = "#333333";
                break;
        }

        // Every control routes to this fragment's onClick, which dispatches on the view id.
        commentBtn.setOnClickListener(this);
        setFontBtn.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        voice_btn.setOnClickListener(this);
        bg_btn.setOnClickListener(this);
        color01.setOnClickListener(this);
        color02.setOnClickListener(this);
        color03.setOnClickListener(this);
        color04.setOnClickListener(this);
        color05.setOnClickListener(this);
        size01.setOnClickListener(this);
        size02.setOnClickListener(this);
        size03.setOnClickListener(this);
        size04.setOnClickListener(this);
        size05.setOnClickListener(this);
        size06.setOnClickListener(this);
        view.setOnClickListener(this);
    }

    /**
     * Runs only for video articles and keeps the player hidden until showArticle reveals it. A
     * ViewStub can be inflated only once, so this must run a single time per view. The cover URL
     * has "_middle" replaced by "_source", e.g. ".../x_middle.jpg" becomes ".../x_source.jpg".
     */
    private void initVideoPlayer() {
        videoView = (JZVideoPlayerStandard) videoVs.inflate();
        videoView.setVisibility(View.GONE);
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 6;
        videoView.setUp(videoUrl, 0, "");
        videoView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader2.Builder loader = new ImageLoader2.Builder();
        loader.into(videoView.thumbImageView);
        loader.load(videoImg.replace("_middle", "_source"));
        loader.show();
    }

    /**
     * Builds the WebView on the application context and adds it to mLinearLayout in code, so
     * destroyWebView can later remove it from that same parent. The three removed names are
     * interfaces that older system WebViews register by themselves, and they are dropped before
     * any page loads.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = new WebView(AppContext.getApp());
        mLinearLayout.addView(webView);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // 0 is fully transparent, so the page colour set by doColor shows instead of the view's
        // own background.
        webView.setBackgroundColor(0); // 设置背景色
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.setLongClickable(true);
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        // LOAD_NO_CACHE makes each load fetch resources from the network instead of the WebView
        // cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 用于选择窗口弹窗动作
        webView.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            // For Android 5.0+
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
                // Answers a still pending callback from an earlier chooser with null, so that
                // request is completed before the new callback replaces it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;

                }

                // Kept in the field until onActivityResult receives REQUEST_SELECT_FILE and passes
                // the chosen Uris to it.
                uploadMessage = uploadMsg;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (Exception e) {
                    // If no activity can handle the chooser intent, the callback is dropped, and
                    // returning false tells the WebView the request was not handled here.
                    uploadMessage = null;
                    ToastUtils.showShort("打开文件失败");
                    return false;
                }
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Calls the page's own doZoom and doColor with the current style fields, so the
                // style restored in applyStoredSettings reaches every newly loaded document. The
                // values are pasted between single quotes.
                webView.loadUrl("javascript:doZoom('" + font_size + "', '" + line_height + "')");
                webView.loadUrl("javascript:doColor('" + bg_color + "', '" + text_color + "')");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if (url.startsWith("js://")) {
                    // 解析参数
                    Uri uri = Uri.parse(url);
                    String arg1 = uri.getQueryParameter("arg1");
                    String arg2 = uri.getQueryParameter("arg2");
                    String arg3 = uri.getQueryParameter("arg3");
                    WebViewInterfaceMethods methods = new WebViewInterfaceMethods(getActivity());
                    methods.openPhotoBrowse(arg1, arg2, arg3);
                } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
                    builder.setMessage(R.string.article_is_download);
                    builder.setPositiveButton(R.string.sure, (dialog, which) -> {
                        dialog.dismiss();
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    });
                    builder.setNegativeButton(R.string.cancle, (dialog, which) -> dialog.dismiss());
                    builder.show();

                } else if (url.endsWith("jpg") || url.endsWith("png")) {
                    // 没有功能的
                    return true;
                } else {
                    // Any other URL opens outside the WebView through ACTION_VIEW, and a missing
                    // handler is only logged. Every branch returns true, so the WebView never
                    // navigates away from the article HTML itself.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Writes the app logo once as default.png in the share folder under the public Pictures
     * directory, and skips the write when the file already exists. Any exception is only logged,
     * so view setup continues.
     */
    private void prepareShareImage() {
        try {
            shareImgPath = PathUtils.getPublicDirectoryPath(Environment.DIRECTORY_PICTURES) + "/share/";
            if (!FileExists.isFileExists(shareImgPath + "default.png")) {
                FileUtils.saveBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo), shareImgPath + "default.png", Bitmap.CompressFormat.PNG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. The arguments must be read before applyStoredSettings, which reads the
     * iscomment flag, and before initVideoPlayer, which uses videoUrl and videoImg. initWebView
     * must also run before showArticle can load content.
     */
    @Override
    protected void initView(View view) {
        prepareShareImage();
        // The back arrow acts only when the host is ArticleActivity; in any other host it does
        // nothing.
        top_toolbar.setOnLeftClickListener(() -> {
            if (getActivity() instanceof ArticleActivity) {
                getActivity().onBackPressed();
            }
        });

        Bundle args = getArguments();
        if (args != null) {
            infoEntity = args.getParcelable(ArticleFragment.INFO_ENTITY);
            infotype = args.getString(ArticleFragment.INFO_TYPE, "");
            videoUrl = args.getString(ArticleFragment.VIDEO_URL, "");
            videoImg = args.getString(ArticleFragment.VIDEO_IMG, "");
            siteId = args.getString(ArticleFragment.MESSAGE_SITE_ID, "");
        }

        applyStoredSettings();
        initWebView();
        // Only type "6" inflates the player stub; every other type leaves videoView null.
        if ("6".equals(infotype)) {
            initVideoPlayer();
        }
        ttsUtil = new TtsPlayer(Objects.requireNonNull(getActivity()));

        // Built here but first shown by initData, so initView must run before initData.
        TipDialog.Builder builder = new TipDialog.Builder(getContext());
        builder.setIconType(1);
        builder.setTipWord("加载中");
        mTipDialog = builder.create();
    }

    /**
     * Stores the entity for text-to-speech, enables the bottom buttons and reveals the video
     * player, then loads the HTML string directly. onPageFinished then applies the saved size and
     * colours to it.
     */
    @Override
    public void showArticle(ArticleEntity articleEntity, String newsContent) {
        this.mArticleEntity = articleEntity;

        mTipDialog.dismiss();
        setFontBtn.setEnabled(true);
        collectBtn.setEnabled(true);
        shareBtn.setEnabled(true);
        commentBtn.setEnabled(true);
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
        }
        // 加载HTML内容到webview
        webView.loadDataWithBaseURL("", newsContent, "text/html", "utf-8", "");
    }

    @Override
    public void showMessage(String messages) {
        commentNumTxt.setText(messages);
        commentNumTxt.setVisibility(View.VISIBLE);
    }

    /**
     * Records the collected flag that onClick reads to choose between cancelCollect and
     * collectArticle, and swaps the collect icon to match.
     */
    @Override
    public void setLoadingVisible(boolean isCollected) {
        isCollection = isCollected;
        if (isCollected) {
            collectBtn.setImageResource(R.drawable.article_collectbtn_press);
        } else {
            collectBtn.setImageResource(R.drawable.article_collectbtn);
        }
    }

    /**
     * Opens the Weex login page, built from the stored weexBundleUrl plus a fixed path with
     * thirdlogin=true.
     */
    @Override
    public void hideLoading() {
        String srcUrl = SpUtils.getInstance().getString("weexBundleUrl");
        WXPageActivity.open(getActivity(), srcUrl + "dist/views/login/index.js?thirdlogin=true", "登录");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.article_fragment;
    }

    /**
     * Does nothing without an article entity. Otherwise it shows the loading dialog and starts
     * three presenter requests for the same infoId, passing a null or empty siteId as an empty
     * string.
     */
    @Override
    protected void initData() {
        if (infoEntity != null) {
            mTipDialog.show();
            presenter.loadCollectedState(infoEntity.getInfoId());

            presenter.loadCommentCount(infoEntity.getInfoId(), infoEntity.getResourceId(), 1);
            presenter.loadArticle(infoEntity, StringUtils.isEmpty(siteId) ? "" : siteId);
        }
    }


    private static final int FILECHOOSER_RESULTCODE = 200;
    /**
     * Request code that pairs the chooser started in onShowFileChooser with its result in
     * onActivityResult.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending WebView file-chooser callback; it is non-null only between onShowFileChooser and the
     * matching result.
     */
    public ValueCallback<Uri[]> uploadMessage;


    /**
     * On Lollipop and newer, only REQUEST_SELECT_FILE results are handled. parseResult turns the
     * result code and intent into the Uri array, or null when cancelled, and the field is then
     * cleared so the callback is answered only once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else
            ToastUtils.showShort("Failed to Upload Image");
    }


    /**
     * Fast repeated taps are dropped. Every click first hides the overlay and both pickers, so
     * opening one picker closes the other, and choosing a size or colour closes its picker after
     * applying it.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        view.setVisibility(View.GONE);
        ll_text_size.setVisibility(View.GONE);
        ll_color.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.content_collect:
                // 收藏
                if (infoEntity == null) {
                    break;
                }
                // isCollection comes from setLoadingVisible, and it decides whether this tap
                // removes the collection or adds it.
                if (isCollection) {
                    presenter.cancelCollect(infoEntity.getInfoId());
                } else {
                    presenter.collectArticle(infoEntity);
                }
                break;
            case R.id.content_share:
                break;
            case R.id.content_comment:
                CommentActivity.start(getActivity(), infoEntity.getInfoId(), infoEntity.getResourceId(), "1");
                break;
            case R.id.view:
                view.setVisibility(View.GONE);
                ll_text_size.setVisibility(View.GONE);
                ll_color.setVisibility(View.GONE);
                break;
            case R.id.font_set:
                view.setVisibility(View.VISIBLE);
                ll_text_size.setVisibility(View.VISIBLE);
                break;
            case R.id.bg_btn:
                view.setVisibility(View.VISIBLE);
                ll_color.setVisibility(View.VISIBLE);
                break;
            case R.id.voice_btn:
                // While speech is in progress, a tap pauses it or resumes it depending on
                // isActive. Otherwise it starts speaking the entity stored by showArticle, with
                // its HTML tags stripped.
                if (ttsUtil.isSpeaking()) {
                    if (ttsUtil.isActive()) {
                        ttsUtil.pause();
                    } else {
                        ttsUtil.resume();
                    }
                } else {
                    ttsUtil.speak(StringUtils.stripHtml(mArticleEntity.getContent()));
                }
                break;
            // The stored index is what applyStoredSettings reads on the next load, while doColor
            // recolours the open page at once with the same pair that index maps to.
            case R.id.color01:
                // 蓝底黄字
                SpUtils.getInstance().put("color_pos", 1);
                webView.loadUrl("javascript:doColor('#0000ff', '#ffff00')");
                break;
            case R.id.color02:
                // 橙底蓝字
                SpUtils.getInstance().put("color_pos", 2);
                webView.loadUrl("javascript:doColor('#F5A623', '#0000ff')");
                break;
            case R.id.color03:
                // 黑底黄字
                SpUtils.getInstance().put("color_pos", 3);
                webView.loadUrl("javascript:doColor('#000000', '#ffff00')");
                break;
            case R.id.color04:
                // 灰底黑字
                SpUtils.getInstance().put("color_pos", 4);
                webView.loadUrl("javascript:doColor('#AAAAAA', '#000000')");
                break;
            case R.id.color05:
                // 白底黑字
                SpUtils.getInstance().put("color_pos", 5);
                webView.loadUrl("javascript:doColor('#FFFFFF', '#333333')");
                break;
            // Each size case follows the same steps: grey all labels, highlight this one, store
            // its index 0 to 5 as font_pos, update font_size and line_height so a later
            // onPageFinished reuses them, and apply them to the current page at once.
            case R.id.size01:
                resetSizeTextColors();
                size01.setTextColor(getResources().getColor(R.color.app_theme_color));
                SpUtils.getInstance().put("font_pos", 0);
                font_size = AppConfig.fontSize14;
                line_height = AppConfig.fontSize24Subheading;
                webView.loadUrl("javascript:doZoom('" + font_size + "', '" + line_height + "')");
                break;
            case R.id.size02:
                resetSizeTextColors();
                size02.setTextColor(getResources().getColor(R.color.app_theme_color));
                SpUtils.getInstance().put("font_pos", 1);
                font_size = AppConfig.fontSize17;
                line_height = AppConfig.fontSize27;
                webView.loadUrl("javascript:doZoom('" + font_size + "', '" + line_height + "')");
                break;
            case R.id.size03:
                resetSizeTextColors();
                size03.setTextColor(getResources().getColor(R.color.app_theme_color));
                SpUtils.getInstance().put("font_pos", 2);
                font_size = AppConfig.fontSize20;
                line_height = AppConfig.fontSize30;
                webView.loadUrl("javascript:doZoom('" + font_size + "', '" + line_height + "')");
                break;
            case R.id.size04:
                resetSizeTextColors();
                size04.setTextColor(getResources().getColor(R.color.app_theme_color));
                SpUtils.getInstance().put("font_pos", 3);
                font_size = AppConfig.fontSize22;
                line_height = AppConfig.fontSize34;
                webView.loadUrl("javascript:doZoom('" + font_size + "', '" + line_height + "')");
                break;
            case R.id.size05:
                resetSizeTextColors();
                size05.setTextColor(getResources().getColor(R.color.app_theme_color));
                SpUtils.getInstance().put("font_pos", 4);
                font_size = AppConfig.fontSize24Heading;
                line_height = AppConfig.fontSize36;
                webView.loadUrl("javascript:doZoom('" + font_size + "', '" + line_height + "')");
                break;
            case R.id.size06:
                resetSizeTextColors();
                size06.setTextColor(getResources().getColor(R.color.app_theme_color));
                SpUtils.getInstance().put("font_pos", 5);
                font_size = AppConfig.fontSize26;
                line_height = AppConfig.fontSize38;
                webView.loadUrl("javascript:doZoom('" + font_size + "', '" + line_height + "')");
                break;
            default:
                break;
        }
    }


    /**
     * Releases the WebView, the speech engine and any video player, then asks the presenter to
     * exchange credits for the article when an entity was given.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyWebView();
        ttsUtil.release();
        if (videoView != null) {
            JZVideoPlayer.releaseAllVideos();
        }
        if (infoEntity != null) {
            presenter.exchangeCredits(infoEntity);
        }
    }

    /**
     * Frees the WebView and the video players when the view goes away, even if the fragment
     * instance itself is kept.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyWebView();
        if (videoView != null) {
            JZVideoPlayer.releaseAllVideos();
        }
    }

    /**
     * Pauses speech that is in progress when the fragment leaves the foreground; onResume resumes
     * it if the player reports itself active.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (ttsUtil.isSpeaking()) {
            ttsUtil.pauseAudio();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ttsUtil.isActive()) {
            ttsUtil.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Creates the presenter that initData, onClick and onDestroy call.
     */
    @Override
    public void setPresenter() {
        presenter = new ArticlePresenter();
        photoPresenter = new PhotoPresenter();
    }

    /**
     * Presenter's no-content path: closes the loading dialog, shows the empty view and hides the
     * video player that showArticle would otherwise reveal.
     */
    @Override
    public void showEmptyView() {
        mTipDialog.dismiss();
        nodataExp.setVisibility(View.VISIBLE);
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
    }

    /**
     * Also dismisses the loading dialog, so any message from the presenter ends the loading state
     * too.
     */
    @Override
    public void toastMessage(String message) {
        mTipDialog.dismiss();
        ToastUtils.showShort(message);
    }
}
