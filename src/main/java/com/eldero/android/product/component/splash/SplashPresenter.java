/*
 * Connects the splash view to SplashModel and the network. showSplashImage shows the cached
 * picture at once. requestSplash fetches splash data, stores login_type and a changed splash_flag,
 * and downloads a new picture when the flag changed or the cached file is missing, then shows the
 * text. reportStats posts location stats, and saveSplashImage copies the cached picture to the
 * gallery. Every view call first checks getView() for null.
 */
package com.eldero.android.product.component.splash;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldero.android.complat.b.BasePresenter;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.Http;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.http.request.DownloadRequest;
import com.eldero.android.complat.utils.FileExists;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.component.user.UserModel;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.util.Map;

class SplashPresenter extends BasePresenter<SplashContract.View, ActivityEvent> implements SplashContract.Preserent {

	private SplashModel				mSplashModel	= new SplashModel();
	private UserModel				userModel		= new UserModel();

	/**
	 * 下载启动页图片
	 *
	 * @param url url
	 */
	private void downloadSplashImage(String url) {
		String flag = SpUtils.get().getString("splash_flag", "");
		// This path is unused below; the save path and file name passed to the request build the
		// same location.
		String path = mSplashModel.localpic + "splash" + flag + ".jpg";
		DownloadRequest request = Http.newDownload(url);
		request.setSavePath(mSplashModel.localpic);
		request.setFileName("splash" + flag + ".jpg");
		// The download is tied to DESTROY, and on success the new picture replaces the background
		// right away. A failure is ignored, so the current background stays.
		request.enqueue(getLifecycle(), ActivityEvent.DESTROY, new Callback2<File>() {
			@Override
			public void onSuccess(File result) {
				if (getView() != null) {
					getView().showBackground(result.getPath());
				}
			}

			@Override
			public void onFail(int errorCode, String errorMsg) {
			}
		});
	}

	/**
	 * 保存图片
	 */
	public void saveSplashImage() {
		if (mSplashModel.saveImageToGallery()) {
			if (getView() != null) {
				getView().showSaveSuccess();
			}
		} else {
			if (getView() != null) {
				getView().showSaveFailed();
			}
		}

	}

	public void reportStats(String province, String city) {
		String signKey = "jdaasnzjk";
		String requestPath = "jdasscollect";
		// The reply and any failure are ignored; the report is sent and forgotten.
		SignedRequest.post(signKey, requestPath, mSplashModel.buildStatParams(userModel.getCurrentUser(), province, city), new Callback2<String>() {
			@Override
			public void onSuccess(String result) {
			}

			@Override
			public void onFail(int errorCode, String errorMsg) {
			}
		});
	}

	/**
	 * 显示背景图片
	 */
	public void showSplashImage() {
		if (getView() != null) {
			getView().showBackground(mSplashModel.getLocalSplashPath());
		}
	}

	public void requestSplash() {
		Map<String, String> params = mSplashModel.buildSplashParams();
		// The flag read here is the one that was sent, possibly "-1", and the reply's flag is
		// compared with it.
		String flag = params.get("flag");
		String signKey = "jmportalnzjk";
		String requestPath = "splash";
		SignedRequest.post(signKey, requestPath, params, new Callback2<String>() {
			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				SplashEntity splashEntity = null;
				try {
					splashEntity = gson.fromJson(result, SplashEntity.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}

				if (splashEntity == null) {
					return;
				}
				if (splashEntity.getLogintype() != null) {
					SpUtils.get().put("login_type", splashEntity.getLogintype());
				}
				// The flag is stored before the download because downloadSplashImage reads
				// splash_flag to name the file. For example, with "3" sent and "4" returned, the
				// picture is written to splash4.jpg.
				if (splashEntity.getFlag() != null && !splashEntity.getFlag().equals(flag)) {
					SpUtils.get().put("splash_flag", splashEntity.getFlag());
					// Removes any old file that already has the new flag's name, so the download
					// writes a fresh one.
					FileExists.delete(mSplashModel.localpic + "splash" + splashEntity.getFlag() + ".jpg");
					if (splashEntity.getPics() != null && splashEntity.getPics().size() > 0) {
						// 下载数据
						downloadSplashImage(splashEntity.getPics().get(0).getPic());

					} else {
						if (getView() != null) {
							// A changed flag with no pictures shows the default background.
							getView().showBackground(null);
						}
					}
				} else {
					String localPath = mSplashModel.getLocalSplashPath();
					// With an unchanged flag, the picture is downloaded again only when the cached
					// file is missing.
					if ((localPath == null || "".equals(localPath)) && splashEntity.getPics() != null && splashEntity.getPics().size() > 0) {
						// 下载数据
						downloadSplashImage(splashEntity.getPics().get(0).getPic());
					}
				}
				// The text and link are shown whenever pictures exist, even before a download
				// finishes.
				if (splashEntity.getPics() != null && splashEntity.getPics().size() > 0) {
					if (getView() != null) {
						getView().showSplashInfo(splashEntity);
					}
				}
			}

			@Override
			public void onFail(int errorCode, String errorMsg) {
				if (getView() != null) {
					getView().toastMessage(errorMsg);
				}
			}
		});
	}
}
