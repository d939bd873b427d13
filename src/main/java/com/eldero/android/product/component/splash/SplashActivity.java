/*
 * Runs the launch screen. It verifies the app signature, shows a cached or default background with
 * an optional fading caption, and asks for phone-state permission. Once that is granted it starts
 * a four-second countdown, requests splash data and looks up the location. The countdown ending,
 * the skip button and the caption link all go through jumpToNext, which picks the next screen from
 * stored flags and login state and then finishes this activity. MyCount and MyHandler hold the
 * activity only weakly; MyHandler writes the province, city and district it receives into static
 * fields.
 */
package com.eldero.android.product.component.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.utils.LocationUtil;
import com.eldero.android.complat.utils.LogUtils;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StatusBarUtil2;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.login.LoginHelper;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.appproject.helpguide.HelpGuideActivity;
import com.eldero.android.product.common.SignatureVerifier;
import com.eldero.android.product.component.mine.adapter.MineUserAdapter;
import com.eldero.android.product.finger.FingerActivity;
import com.eldero.android.product.gesturelock.GestureLockActivity;
import com.eldero.android.product.widget.RoundProgressBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import com.tbruyelle.rxpermissions2.RxPermissions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity2<SplashPresenter> implements SplashContract.View {
	
	/**
	 * Hidden in initView and shown only after phone-state permission is granted, so skipping is
	 * possible only while the countdown runs.
	 */
	@BindView(R.id.splash_jump_rl)
	RelativeLayout	jumpRl;

	@BindView(R.id.splash_round_pb)
	RoundProgressBar	mRoundProgressBar;

	@BindView(R.id.splash_bg_iv)
	ImageView			bgIv;
	@BindView(R.id.splash_title_tv)
	TextView			titleTv;
	@BindView(R.id.splash_download_iv)
	ImageView			downloadIv;

	private MyCount		myCount;

	/**
	 * Set from the first splash picture; gotolinkOnClick does nothing while it is empty.
	 */
	private String					linkUrl			= "";
	public static String			province		= "";
	public static String			city			= "";
	public static String			district		= "";
	public static boolean			statson			= true;
	private int						fingerCount		= 0;

	private LocationUtil			getLocationUtil;
	private RxPermissions	rxPermissions;

	@Override
	public void setPresenter() {
		presenter = new SplashPresenter();
	}

	@Override
	public void toastMessage(String message) {

	}

	@Override
	public void showSplashInfo(SplashEntity splash) {
		// Only the first picture is used, so the list must hold at least one entry.
		PicsBean bean = splash.getPics().get(0);
		linkUrl = bean.getLink();
		if (bean.getText() != null && !"".equals(bean.getText())) {
			titleTv.setText(bean.getText());
			// Fades the caption in over 500 ms, and only when it has text.
			AlphaAnimation alpha = new AlphaAnimation(0, 1);
			alpha.setDuration(500);
			AnimationSet as = new AnimationSet(true);
			as.addAnimation(alpha);
			titleTv.startAnimation(as);
		}
	}

	@Override
	public void showBackground(final String localpic) {
		// A stored local picture path is decoded to a bitmap; with no path the window background
		// falls back to the bundled image instead.
		if (localpic != null && !"".equals(localpic)) {
			Bitmap bitmap = MineUserAdapter.loadBitmap(localpic);
			bgIv.setImageBitmap(bitmap);

		} else {
			getWindow().setBackgroundDrawableResource(R.drawable.splash_defuale_image);
		}
	}

	@Override
	public void showSaveSuccess() {
		Snackbar.make(downloadIv, "图片已保存", Snackbar.LENGTH_SHORT).show();
	}

	@Override
	public void showSaveFailed() {
		Snackbar.make(downloadIv, "图片保存失败", Snackbar.LENGTH_SHORT).show();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_splash;
	}

	public void gotolinkOnClick(View view) {
		if (linkUrl != null && !"".equals(linkUrl)) {
			// The next screen is started first, so the web page opens on top of it and closing the
			// page returns there rather than to this finished splash.
			jumpToNext();
			WebviewActivity.intentActivity(this, linkUrl, "", "", "0");
		}
	}

	@Override
	@SuppressLint("CheckResult")
	protected void initData() {
		// Only a granted permission starts the countdown, the splash request and the location
		// lookup; on denial none of them run.
		rxPermissions.request(new String[]{Manifest.permission.READ_PHONE_STATE}).compose(this.<Boolean> bindUntilEvent(ActivityEvent.DESTROY)).subscribe(granted -> {
			if (granted) {
				jumpRl.setVisibility(View.VISIBLE);
				// 跳过倒计时提示框
				myCount = new MyCount(4000, 40, SplashActivity.this);
				myCount.start();

				requestSplash();
				requestLocation();
			}
		});
	}

	@Override
	protected void initView() {
		StatusBarUtil2.setTranslucent(this, false);

		// Created here because initData, bindDownloadClick and requestLocation all use it, so this
		// method must run before them.
		rxPermissions = new RxPermissions(this);
		jumpRl.setVisibility(View.GONE);

		presenter.showSplashImage();
		bindDownloadClick();

		// If the signing certificate does not match this fingerprint, the activity finishes and a
		// toast asks the user to install from an official store.
		if (!new SignatureVerifier(this, "79:FC:E0:99:06:60:7D:3F:E4:CA:71:2B:3D:0E:AD:2F:68:B4:02:3F").isValid()) {
			finish();
			ToastUtils.show("该应用签名不正确，请前往应用市场等正规渠道下载该应用");
		}
	}

	public void jumpRlOnClick(View view) {
		if (myCount != null) {
			// Cancelled first so that onFinish cannot call jumpToNext a second time.
			myCount.cancel();
		}
		jumpToNext();
	}

	@SuppressLint("CheckResult")
	public void bindDownloadClick() {
		RxView.clicks(downloadIv).compose(bindToLifecycle()).throttleFirst(500, TimeUnit.MILLISECONDS)
		// 忽略 500ms 内发生的点击，可根据业务自行调整
				.compose(rxPermissions.ensure(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})).subscribe(granted -> {
					if (granted) {
						presenter.saveSplashImage();
					} else {
						ToastUtils.show("您没有授权，请在设置中打开授权");
					}
				});
	}

	// 跳转方法
	private void jumpToNext() {
		// A missing flag counts as a first launch, which always goes to the help guide.
		boolean isFirst = SpUtils.get().getBoolean("isFirst", true);
		boolean isOpenFigure = SpUtils.get().getBoolean("isOpenFingerprint", false);
		boolean isOpenGesture = SpUtils.get().getBoolean("isOpenGesture", false);
		if (isFirst) {
			HelpGuideActivity.launch(this);
		} else {

			if (LoginHelper.isLoggedIn(this)) {

				// For a logged-in user, fingerprint unlock wins over gesture unlock when both are
				// on.
				if (isOpenFigure) {
					startActivity(new Intent(SplashActivity.this, FingerActivity.class));
				} else if (isOpenGesture) {
					startActivity(new Intent(SplashActivity.this, GestureLockActivity.class));
				} else {
					startActivity(new Intent(SplashActivity.this, MainActivity.class));
				}
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				// A link such as ?goto={"path":"webview","url":"..."} opens that URL in a web view
				// on top of MainActivity; bad JSON is only printed.
				Uri uri = getIntent().getData();
				if (uri != null) {
					String str = uri.getQueryParameter("goto");
					if (!StringUtils.isEmpty(str)) {
						try {
							JSONObject obj = new JSONObject(str);
							if (obj.optString("path", "").equals("webview")) {
								WebviewActivity.intentActivity(this, obj.optString("url", ""), "", "", "");

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// Reached on every branch, so the splash never stays in the back stack.
		finish();
	}

	private static class MyHandler extends Handler {
		private WeakReference<SplashActivity> mActivity;

		MyHandler(SplashActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 123:
					// Message 123 stops the location lookup and shows a timeout toast.
					SplashActivity timedOut = mActivity.get();
					if ((timedOut != null) && (timedOut.getLocationUtil != null)) {
						timedOut.getLocationUtil.stop();
					}
					ToastUtils.show("定位超时");
					break;
				case 456:
					SplashActivity activity = mActivity.get();
					if ((activity != null) && (activity.getLocationUtil != null)) {
						activity.getLocationUtil.stop();
					}
					Bundle bundle = msg.getData();
					// Message 456 carries the result; the static fields are set even if the
					// activity is gone, but stats are reported only while it is alive.
					province = bundle.getString("province", "");
					city = bundle.getString("city", "");
					district = bundle.getString("district", "");
					if (activity != null) {
						activity.presenter.reportStats(province, city);
					}
					break;
				default:
					break;
			}
		}
	}

	private static class MyCount extends CountDownTimer {
		private int					progress	= 0;
		private WeakReference<SplashActivity>	mActivity;

		/**
		 * @param millisInFuture 定时长
		 * @param countDownInterval 通知间隔
		 */
		MyCount(long millisInFuture, long countDownInterval, SplashActivity activity) {
			super(millisInFuture, countDownInterval);
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void onFinish() {
			if (mActivity.get() != null) {
				// Sets the ring to full because the tick count may fall short of 100.
				mActivity.get().mRoundProgressBar.setProgress(100);
				mActivity.get().jumpToNext();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (mActivity.get() != null) {
				progress++;
				mActivity.get().mRoundProgressBar.setProgress(progress);
			}
		}
	}

	@SuppressLint("CheckResult")
	public void requestLocation() {
		// Built before the permission request so onDestroy can release it even when location is
		// denied.
		getLocationUtil = new LocationUtil(new MyHandler(SplashActivity.this));
		rxPermissions.request(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}).compose(this.<Boolean> bindUntilEvent(ActivityEvent.DESTROY)).subscribe(granted -> {
			if (granted) {
				getLocationUtil.start();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myCount != null) {
			myCount.cancel();
		}
		if (getLocationUtil != null) {
			getLocationUtil.release();
		}
		// Dropped so the view, and the bitmap it may hold, no longer stay referenced from this
		// activity.
		bgIv = null;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		LogUtils.log(new Object[]{"===onSaveInstanceState==="});
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.log(new Object[]{"===onStop==="});
		if (myCount != null) {
			myCount.cancel();
		}
		// Leaving the screen cancels the countdown and ends the splash after 500 ms, so returning
		// does not show it again.
		new Handler().postDelayed(() -> finish(), 500);
	}

	private void requestSplash() {
		presenter.requestSplash();
	}

    @Override
    public void showEmptyView() {
    }
}
