/*
 * Shows one article in a WebView. initData reads the resource id from the arguments, picks a font
 * size and line height from the stored "font-delta" value, and prepares a loading dialog. loadData
 * shows that dialog and asks the presenter for content, which comes back through showContent
 * (HTML) or showEmptyView. After each page finishes loading, the chosen sizes are passed to the
 * page's doZoom script, and link taps go to a photo browser, a download prompt or an external
 * viewer. The WebView is detached and destroyed in releaseWebView.
 */
package com.eldero.android.product.component.singleinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseFragment2;
import com.eldero.android.complat.utils.AppContext;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.TipDialog;
import com.eldero.android.expection.EmptyExpection;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.article.WebViewInterfaceMethods;
import com.taobao.weex.WXSDKEngine;

public class SingleInfoFragment extends BaseFragment2<SingleInfoPresenter> implements
    SingleInfoContract.View {

  /**
   * Argument key under which newInstance stores the resource id and initData reads it back.
   */
  public static final String RESOURCE_ID = "RESOURCE_ID";

  /**
   * Filled in by the storage callback in initData and sent to the page's doZoom after each load;
   * both stay empty until the callback picks a case.
   */
  private String font_size = "";
  private String line_height = "";

  @BindView(R.id.webview_linearlayout)
  LinearLayout mLinearLayout;
  @BindView(R.id.nodata_exp)
  EmptyExpection  nodataExp;

  /**
   * Created only in showContent and set back to null by releaseWebView.
   */
  private WebView webView;
  private String resourceId;
  private TipDialog mTipDialog;

  public SingleInfoFragment() {
    // Required empty public constructor
  }

  /**
   * The id is kept in the arguments Bundle rather than a field, so it is still there when the
   * fragment is recreated through the empty constructor.
   */
  public static SingleInfoFragment newInstance(String resourceId) {
    Bundle args = new Bundle();
    args.putString(RESOURCE_ID, resourceId);
    SingleInfoFragment fragment = new SingleInfoFragment();
    fragment.setArguments(args);
    return  fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.single_info_fragment;
  }

  @Override
  protected void initViews() {

  }

  @Override
  protected void initData() {

    Bundle bundle  = getArguments();
    if (bundle != null){
      // A missing key gives an empty id; with no arguments at all, resourceId stays null.
      resourceId = bundle.getString(RESOURCE_ID,"");
    }

    // The callback maps delta 0, 1 and 2 to large, medium and small text, each with its own line
    // height.
    WXSDKEngine.getIWXStorageAdapter().getItem("font-delta", map -> {
      int font = 1;
      try {
        // A missing "data" entry is concatenated as "null", which fails to parse and leaves font
        // at 1, giving fontSize17 and fontSize27.
        font = Integer.parseInt(map.get("data") + "");
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
      switch (font) {
        case 0:
          font_size = AppConfig.fontSize20;
          line_height = AppConfig.fontSize32;
          break;
        case 1:
          font_size = AppConfig.fontSize17;
          line_height = AppConfig.fontSize27;
          break;
        case 2:
          font_size = AppConfig.fontSize14;
          line_height = AppConfig.fontSize24Subheading;
          break;
        default:
          // Any other number, for example 3, leaves font_size and line_height as they were, which
          // is empty the first time.
          return ;
      }
    });

    //初始化加载dialog
    TipDialog.TipDialogBuilder tipDialogBuilder = new TipDialog.TipDialogBuilder(getContext());
    tipDialogBuilder.a(1);
    tipDialogBuilder.a("加载中");
    mTipDialog = tipDialogBuilder.a();
  }

  @Override
  protected void loadData() {
    // mTipDialog is built in initData, so this needs initData to have run first.
    mTipDialog.show();
    presenter.loadContent(resourceId);
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void initWebView() {
    webView = new WebView(AppContext.a());
    // The view is added to mLinearLayout, and releaseWebView later removes it from that same
    // layout.
    mLinearLayout.addView(webView);
    // Removes these named JavaScript interfaces so that page script cannot call them.
    webView.removeJavascriptInterface("searchBoxJavaBridge_");
    webView.removeJavascriptInterface("accessibility");
    webView.removeJavascriptInterface("accessibilityTraversal");

    webView.setVerticalScrollBarEnabled(false);
    webView.setLongClickable(true);

    WebSettings settings = webView.getSettings();
    settings.setSavePassword(false);
    settings.setAllowFileAccess(false);
    settings.setDomStorageEnabled(true);

    //设置自适应屏幕，两者合用
    settings.setUseWideViewPort(false);
    settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

    /*放大缩小功能*/
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(true);
    settings.setDisplayZoomControls(false);
    settings.setLoadsImagesAutomatically(true);
    // No cache is used, so every load fetches fresh resources.
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

    // JavaScript has to be on for doZoom and for the image click script that buildHtml appends.
    settings.setJavaScriptEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);

    webView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // doZoom is defined in the page head that buildHtml writes. Each value goes inside single
        // quotes, so an empty field passes an empty string.
        webView.loadUrl("javascript:doZoom('" + font_size + "', '" + line_height + "')");
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("js://")) {
          Uri uri = Uri.parse(url);
          WebViewInterfaceMethods webViewInterfaceMethods = new WebViewInterfaceMethods(
              getActivity());
          webViewInterfaceMethods.openPhotoBrowse(uri.getQueryParameter("arg1"), uri.getQueryParameter("arg2"),uri.getQueryParameter("arg3"));
        } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
          AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
          builder.setMessage(R.string.article_is_download);
          builder.setPositiveButton(R.string.sure, ((dialog, which) -> {
            dialog.dismiss();
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
          }));
          builder.setNegativeButton(R.string.cancle, (dialog, which) -> dialog.dismiss());
          builder.show();
        } else if (url.endsWith("jpg") || url.endsWith("png")) {
          return true;
        } else {
          Uri uri = Uri.parse(url);
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          startActivity(intent);
        }
        return true;
      }
    });
  }

  @Override
  public void onViewLoaded() {

  }

  @Override
  protected void initListeners() {

  }

  @Override
  public void setPresenter() {
    presenter = new SingleInfoPresenter();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // When this fragment is nested, only onDestroyView releases the WebView. A second call does
    // nothing, because releaseWebView checks for null.
    if (getParentFragment() == null){
      releaseWebView();
    }
  }

  @Override
  public void onDestroyView() {
    // Released before super unbinds mLinearLayout.
    releaseWebView();
    super.onDestroyView();

  }


  /*
  *
  * 释放资源
  *
  * */
  private void releaseWebView(){
    if(webView!=null){
      // The view is detached from its parent before destroy() is called.
      mLinearLayout.removeView(webView);
      webView.removeAllViews();
      webView.destroy();
      webView = null;
    }
  }

  @Override
  public void showEmptyView() {
    mTipDialog.dismiss();
    nodataExp.setVisibility(View.VISIBLE);
  }

  @Override
  public void showContent(String html) {
    mTipDialog.dismiss();
    initWebView();
    // The article HTML is loaded as inline data, with empty base and history URLs.
    webView.loadDataWithBaseURL("",html,"text/html","utf-8","");
  }

  @Override
  public void toastMessage(String messsage) {
    ToastUtils.a(messsage);
  }
}
