/*
 * Shows the interactive web page in a bridged web view, with a title bar that follows the page
 * title and back history. initViews sets up the view, configures it and loads the home address
 * built by getUrlParameter. A login event, delivered on the main thread, reloads the page in place
 * with a new address. When the page asks for a file, its callback is stored in uploadMessage or
 * uploadMessageAboveL and an action sheet opens; permissions are then requested and a picker or
 * camera activity starts. onActivityResult or clearUploadMessage then answers the stored callback
 * and nulls it.
 */
package cn.velrilor.zwxt.ui.interact;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.velrilor.zwxt.MainActivity;
import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseFragment;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.jsapi.PortalJsApi;
import cn.velrilor.zwxt.permission.XPermission;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.FileUtils;
import cn.velrilor.zwxt.view.ActionSheet;

import com.sensetime.liveness.silent.MessageEvent;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.DWebView;

/**
 * * 互动
 *
 */
public class InteractFragment extends TitleBaseFragment {

	private ProgressBar progressBar;
	private DWebView webView;
	private PortalJsApi jsApi;

	/**
	 * Filled by the three openFileChooser overloads, which expect a single Uri.
	 */
	private ValueCallback<Uri> uploadMessage;// 表单的数据信息
	/**
	 * Filled by onShowFileChooser, which expects an array of Uri; both fields are nulled once
	 * answered.
	 */
	private ValueCallback<Uri[]> uploadMessageAboveL;// 表单的数据信息
	/**
	 * Set when camera access is granted and read back in onActivityResult, because the camera
	 * writes to this path rather than returning the image.
	 */
	private File tempFile;// 拍照临时图片

	private LinearLayout llNetError;

	/**
	 * Lets onPageFinished skip the first load, so back view and tab state change only after later
	 * navigations.
	 */
	private boolean isFirst = true;

	@Override
	protected void initViews(View view) {
		setHeaderTitle("加载中...");
		showBackView(false);
		getTitleHeaderBar().getRelTitleInfo()
				.setBackgroundResource(R.color.colorPrimary);
		getTitleHeaderBar()
				.getTitleTextView()
				.setTextColor(
						mActivity.getResources()
								.getColor(android.R.color.white));
		getTitleHeaderBar()
				.getLeftViewContainer()
				.setTextColor(
						mActivity.getResources()
								.getColor(android.R.color.white));
		Drawable rightDrawable = getResources().getDrawable(
				R.mipmap.res_mine_right_03);
		// setCompoundDrawables draws nothing unless the drawable has explicit bounds, so they are
		// set to its minimum size.
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
				rightDrawable.getMinimumHeight());
		getTitleHeaderBar()
				.getLeftViewContainer()
				.setCompoundDrawables(rightDrawable, null, null, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		webView = (DWebView) view.findViewById(R.id.webView);
		llNetError = (LinearLayout) view.findViewById(R.id.llNetError);
		initWebView();

		// EventBus rejects a second registration of the same subscriber, so registration is
		// checked first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void initListener(View view) {
		webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int scrollX, int scrollY,
					int oldScrollX, int oldScrollY) {

			}
		});

		view.findViewById(R.id.tvRefresh).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The error panel is hidden before reloading; onReceivedHttpError shows it
						// again if the main frame fails once more.
						llNetError.setVisibility(View.GONE);
						webView.reload();
					}
				});

		getTitleHeaderBar().getLeftViewContainer().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// goBack does nothing when the web view has no history.
						goBack();// 返回上一级
					}
				});
	}

	/**
	 * 生成带登录令牌和区域码的首页地址
	 */
	public String getUrlParameter() {
		// For a logged-out user with area code A, the result is the release or test base, chosen
		// by Constants.isRelease12345, followed by "?token=NoLogin&areaCode=A".
		StringBuffer params = new StringBuffer();
		params.append("?token=");
		params.append(CacheUtils.getToken() == null ? "NoLogin" : CacheUtils
				.getToken().getAccessToken());
		params.append("&areaCode=");
		params.append(CacheUtils.getAreaCode().getAreaCode());
		return (Constants.isRelease12345 ? HttpApi.appNewIndexRelease
				: HttpApi.appNewIndexTest) + params.toString();

	}

	@SuppressLint("JavascriptInterface")
	public void initWebView() {
		jsApi = new PortalJsApi(mActivity);
		// Registers the bridge object with no namespace, so the page calls its methods without a
		// prefix.
		webView.addJavascriptObject(jsApi, null);
		// Together with LOAD_NO_CACHE below, each load goes to the network instead of a stored
		// copy.
		webView.clearCache(true);
		// 设置是否支持Zoom
		webView.getSettings().setBuiltInZoomControls(false);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 打开javaScript权限
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAllowFileAccess(true); // 设置可以访问文件
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许js自动打开窗口
		// 启用地理定位
		webSettings.setGeolocationEnabled(true);
		// 设置数据库
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// Mode 0 is MODE_PRIVATE; getDir creates the app-private "database" directory if needed
		// and returns it.
		String dir = mActivity.getApplicationContext().getDir("database", 0)
				.getPath();
		// 设置定位的数据库路径
		webView.getSettings().setGeolocationDatabasePath(dir);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The initial home page leaves the title bar and tabs as they are; later pages
				// update them.
				if (isFirst) {
					isFirst = false;
				} else {
					// The back view appears only when there is history, and the same flag is
					// passed to MainActivity.isHideTab.
					showBackView(view.canGoBack());
					((MainActivity) mActivity).isHideTab(view.canGoBack());
				}
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				// Any certificate error cancels the load, so such pages never display.
				handler.cancel();
			}

			@Override
			public void onReceivedHttpError(WebView webView,
					WebResourceRequest request, WebResourceResponse errResponse) {
				super.onReceivedHttpError(webView, request, errResponse);
				// Only a failing main document shows the error panel; failed images or scripts are
				// ignored.
				if (request.isForMainFrame()) {
					llNetError.setVisibility(View.VISIBLE);
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides at 100 but still receives that value, so it reads full if shown
				// again.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
				progressBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// An empty title keeps the current header, such as the loading text set in
				// initViews.
				if (!TextUtils.isEmpty(title)) {
					setHeaderTitle(title);
				}
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					final GeolocationPermissionsCallback geolocationPermissionsCallback) {
				// The dialog answers the callback with origin, allow and retain; "允许" grants and
				// remembers the choice, "拒绝" refuses without remembering.
				super.onGeolocationPermissionsShowPrompt(origin,
						geolocationPermissionsCallback);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mActivity);
				builder.setMessage("是否允许定位?");
				final String finalOrigin = origin;
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (DialogInterface.BUTTON_POSITIVE == which) {
							geolocationPermissionsCallback.invoke(finalOrigin,
									true, true);
						} else if (DialogInterface.BUTTON_NEGATIVE == which) {
							geolocationPermissionsCallback.invoke(finalOrigin,
									false, false);
						}
					}
				};
				builder.setPositiveButton("允许", listener);
				builder.setNegativeButton("拒绝", listener);
				builder.show();
			}

			public boolean onShowFileChooser(WebView webView,
					ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				// Returning true tells the web view that this code will call filePathCallback
				// later.
				uploadMessageAboveL = filePathCallback;
				actionSheet();
				return true;
			}

			// The three overloads differ only in arguments; each stores the single-Uri callback
			// and opens the same sheet.
			public void openFileChooser(ValueCallback<Uri> valueCallback) {
				uploadMessage = valueCallback;
				actionSheet();
			}

			public void openFileChooser(ValueCallback<Uri> valueCallback,
					String acceptType) {
				uploadMessage = valueCallback;
				actionSheet();
			}

			public void openFileChooser(ValueCallback<Uri> valueCallback,
					String acceptType, String capture) {
				uploadMessage = valueCallback;
				actionSheet();
			}
		});

		webView.loadUrl(getUrlParameter());
	}

	public void actionSheet() {
		ActionSheet actionSheet = new ActionSheet(getActivity());
		actionSheet.setOnActionSheetSelected(new ActionSheet.OnActionSheetSelected() {
			@Override
			public void onClick(int whichButton) {
				sendPermission(whichButton);
			}
		});
		actionSheet.show();
	}

	public void sendPermission(final int which) {
		String[] permission;
		// Button 2 answers any pending callback with null and returns before any permission
		// request.
		if (which == 2) {
			clearUploadMessage();
			return;
		}
		// Button 0 picks from the gallery and needs storage only; button 1 also asks for the
		// camera.
		if (which == 0) {
			permission = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE};
		} else {
			permission = new String[] { Manifest.permission.CAMERA,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE};
		}
		// 16 is the request code passed to XPermission; the listener runs the chosen action only
		// after a grant.
		XPermission.requestPermissions(getActivity(), 16, permission,
				new XPermission.OnPermissionListener() {
					@Override
					public void onPermissionGranted() {
						switch (which) {
						case 0: // 文件
							Intent picIntent = new Intent(Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(
									Intent.createChooser(picIntent, "请选择图片"),
									Constants.FROMLOCALCODE);
							break;
						case 1:// 拍照
							// The file is named by the current millisecond time with a .jpg suffix
							// inside FileUtils.getFileDir(), and its Uri is given to the camera as
							// EXTRA_OUTPUT.
							tempFile = new File(FileUtils.getFileDir(), System
									.currentTimeMillis() + ".jpg");
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(tempFile));
							startActivityForResult(intent,
									Constants.TAKECODECODE);
							break;
						case 2:// 取消
							clearUploadMessage();
							break;
						default:
							break;
						}
					}

					@Override
					public void onPermissionDenied(
							final String[] deniedPermissions,
							final boolean alwaysDenied) {
						// Any denial answers the callback; a permanent one also shows a hint.
						if (alwaysDenied) {
							mActivity.toast("您没有同意获取相关权限，请在应用管理中打开权限！");
						}
						clearUploadMessage();
					}
				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The web view is stopped and destroyed, and the subscriber is unregistered, so no event
		// reaches a destroyed view. Any pending file callback is then answered with null.
		webView.stopLoading();
		webView.destroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		clearUploadMessage();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any result other than RESULT_OK, for example a cancelled picker, answers pending
		// callbacks with null.
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == Constants.FROMLOCALCODE
					|| requestCode == Constants.TAKECODECODE) {
				// With no callback waiting there is no one to hand the result to.
				if (null == uploadMessage && null == uploadMessageAboveL) {
					return;
				}
				Uri result = null;
				switch (requestCode) {
				case Constants.TAKECODECODE:
					// The camera result carries the path set up before capture, not intent data.
					result = Uri.fromFile(tempFile);
					break;
				case Constants.FROMLOCALCODE:
					// A gallery result with no intent leaves result null, so the array callback
					// receives an array holding one null.
					if (intent != null) {
						result = intent.getData();
					}
					break;
				default:
					break;
				}
				// Both callbacks are checked separately, and each is nulled after one answer so it
				// is never answered twice.
				if (uploadMessage != null) {
					uploadMessage.onReceiveValue(result);
					uploadMessage = null;
				}
				if (uploadMessageAboveL != null) {
					uploadMessageAboveL
							.onReceiveValue(new Uri[] { result });
					uploadMessageAboveL = null;
				}
			}
		} else {
			clearUploadMessage();
		}
	}

	public void clearUploadMessage() {
		// Each stored callback receives null and is cleared, which tells the page no file was
		// chosen.
		if (uploadMessage != null) {
			uploadMessage.onReceiveValue(null);
			uploadMessage = null;
		}
		if (uploadMessageAboveL != null) {
			uploadMessageAboveL.onReceiveValue(null);
			uploadMessageAboveL = null;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_interact;
	}

	public void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();// 返回上一级
		}
	}

	/**
	 * Reports whether the web view has history without navigating.
	 */
	public boolean isGoBack() {
		return webView.canGoBack();
	}

	/**
	 * 登录消息提示
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Object mg) {
		// The method subscribes to Object, so every event posted on the default bus arrives here
		// and is cast to MessageEvent.
		MessageEvent messageEvent = (MessageEvent) mg;
		// Either login tag triggers a reload with the current token.
		if (messageEvent.getTag().equals(Constants.RESULT_LOGIN)|| messageEvent.getTag().equals(Constants.H5_RESULTT_LOGIN)) {
			// location.replace loads the new address with the new token and swaps the current
			// history entry instead of adding one, so back does not return to the logged-out page.
			webView.loadUrl("javascript:window.location.replace(\""
					+ getUrlParameter() + "\")");
		}
	}

}
