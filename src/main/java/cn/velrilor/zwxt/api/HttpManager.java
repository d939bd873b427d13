/*
 * Static helpers that send the app's HTTP calls and route the results back to an activity. These
 * cover requesting an SMS code while a countdown runs on a view, checking whether a user name may
 * register, and downloading a file by id or by URL and then opening it. Each entry method stores
 * its activity in a shared static field, and the asynchronous callbacks read that field only when
 * they fire, so they act on whichever activity was passed most recently. openFile also reads that
 * field, so a call that sets the activity must come before it.
 */
package cn.velrilor.zwxt.api;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.velrilor.zwxt.BaseActivity;
import cn.velrilor.zwxt.entity.PhotoInfos;
import cn.velrilor.zwxt.ui.images.ImagesPreviewActivity;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.DialogUtils;
import cn.velrilor.zwxt.utils.FileUtils;
import cn.velrilor.zwxt.utils.MediaFileUtil;
import cn.velrilor.zwxt.utils.TimeCount;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.DownloadRequest;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class HttpManager {

	/**
	 * One countdown shared by all normal calls; it is kept while the same TextView keeps being
	 * passed.
	 */
	private static TimeCount time;
	/**
	 * The view the current countdown is bound to; normal compares against it to decide whether to
	 * build a new timer.
	 */
	private static TextView textView;
	/**
	 * Set by every entry method and used for toasts, loading indicators, dialogs and starting
	 * activities.
	 */
	private static BaseActivity activity;

	/**
	 * get请求
	 */
	public static GetRequest get(String url) {
		// Callers receive a CustomGetRequest typed as GetRequest, so they chain the usual builder
		// calls while any behaviour defined in that subclass still applies.
		GetRequest request = new CustomGetRequest(url);
		return request;
	}

	/**
	 * post请求
	 */
	public static PostRequest post(String url) {
		// Same as get: callers receive a CustomPostRequest behind the PostRequest type.
		PostRequest request = new CustomPostRequest(url);
		return request;
	}

	/**
	 * 获取验证码
	 */
	public static void normal(BaseActivity activity, TextView textView, String phoneNumber, String type) {
		HttpManager.activity = activity;

		// The timer is rebuilt whenever a different TextView is passed; later calls with the same
		// view restart it on that view.
		if (time == null || HttpManager.textView != textView) {
			HttpManager.textView = textView;
			time = new TimeCount(Constants.TIME_CONSUMING, 1000L, HttpManager.textView);
		}
		// The countdown starts before the request is sent, so it runs even when the request later
		// fails.
		time.start();
		HttpParams params = new HttpParams();
		params.put("phoneNumber", phoneNumber);
		params.put("type", type);
		HttpManager.post(HttpApi.normal)
				.upJson(params)
				.execute(new ProgressDialogCallBack<Object>(HttpManager.activity.progressDialog) {
					@Override
					public void onError(ApiException e) {
						super.onError(e);
						// On error the request's message is shown, but the countdown already
						// started keeps running.
						HttpManager.activity.toast(e.getMessage());
					}

					@Override
					public void onSuccess(Object object) {
						HttpManager.activity.toast("请注意查收短信验证码！");
					}
				});
	}

	/**
	 * 是否通过验证注册
	 */
	public static void isRegister(BaseActivity activity, String userName) {
		HttpManager.activity = activity;
		HttpParams params = new HttpParams();
		params.put("userName", userName);
		HttpManager.post(HttpApi.isRegister)
				.upJson(params)
				.execute(new ProgressDialogCallBack<Object>(HttpManager.activity.progressDialog) {
					@Override
					public void onError(ApiException e) {
						super.onError(e);
						// Error code 1021 shows the user dialog, whose button finishes the
						// activity; any other error is shown as a toast.
						if (e.getCode() == 1021) {
							DialogUtils.showUserDialog(HttpManager.activity, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									HttpManager.activity.finish();
								}
							});
						} else {
							HttpManager.activity.toast(e.getMessage());
						}
					}

					@Override
					public void onSuccess(Object object) {

					}
				});
	}

	/**
	 * 是否通过验证注册
	 */
	public static void isLegalRegister(BaseActivity activity, String userName) {
		HttpManager.activity = activity;
		HttpParams params = new HttpParams();
		params.put("userName", userName);
		HttpManager.post(HttpApi.isLegalRegister)
				.upJson(params)
				.execute(new ProgressDialogCallBack<Object>(HttpManager.activity.progressDialog) {
					@Override
					public void onError(ApiException e) {
						super.onError(e);
						if (e.getCode() == 1021) {
							DialogUtils.showUserDialog(HttpManager.activity, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									HttpManager.activity.finish();
								}
							});
						} else {
							HttpManager.activity.toast(e.getMessage());
						}
					}

					@Override
					public void onSuccess(Object object) {

					}
				});
	}

	/**
	 * 文件下载
	 */
	public static void download(BaseActivity activity, String id, String FileName) {
		HttpManager.activity = activity;
		HttpHeaders headers = new HttpHeaders();
		// When no token is cached, the Authorization header is still sent, with an empty value.
		headers.put("Authorization", CacheUtils.getToken() == null ? "" : CacheUtils.getToken().getAccessToken());
		// The file id goes in the query string, and the file is saved under FileUtils.getFileDir()
		// with the caller's name.
		EasyHttp.downLoad(HttpApi.downLoad + "?id=" + id)
				.savePath(FileUtils.getFileDir())
				.saveName(FileName)
				.headers(headers)
				.execute(new DownloadProgressCallBack<String>() {
					@Override
					public void onStart() {
						HttpManager.activity.showLoading();
					}

					@Override
					public void update(long bytesRead, long contentLength, boolean done) {

					}

					@Override
					public void onComplete(String path) {
						// The loading indicator is dismissed before the file is opened, so it does
						// not stay over the preview or viewer.
						HttpManager.activity.dismissLoading();
						HttpManager.openFile(path);

					}

					@Override
					public void onError(ApiException e) {
						HttpManager.activity.toast(e.getMessage());
						HttpManager.activity.dismissLoading();
					}
				});
	}

	/**
	 * 文件下载
	 */
	public static void downloadAll(BaseActivity activity, String url) {
		HttpManager.activity = activity;
		// This path uses OkHttpUtils rather than EasyHttp: it takes a full URL and sends no
		// Authorization header.
		OkHttpUtils//
				.get()//
				.url(url)//
				.build()//
				.execute(new FileCallBack(FileUtils.getFileDir(), "") {
					@Override
					public void inProgress(float progress, long total, int id) {
						// A total of -1 means the length is unknown, so no percentage is shown;
						// otherwise the progress is read as a fraction, and 0.456 becomes "46%".
						if (total != -1) {
							HttpManager.activity
									.setProgressDialog(Math.round(progress * 100) + "%");
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						HttpManager.activity
								.toast(TextUtils.isEmpty(e.getMessage()) ? "下载失败" : e
										.getMessage());
						HttpManager.activity.dismissLoading();
					}

					@Override
					public void onResponse(File response, int id) {
						HttpManager.activity.dismissLoading();
						HttpManager.openFile(response.getPath());
					}

					@Override
					public void onBefore(Request request, int id) {
						super.onBefore(request, id);
						HttpManager.activity.showLoading();
					}

				});
	}

	public static void openFile(String path) {
		// Images open in ImagesPreviewActivity as a one-item photo list; every other type goes to
		// FileUtils.viewFileByPath.
		if (MediaFileUtil.isImageFileType(path)) {
			List<PhotoInfos> photoInfos = new ArrayList<>();
			photoInfos.clear();
			photoInfos.add(new PhotoInfos(path));
			Bundle args = new Bundle();
			args.putSerializable("photos", (Serializable) photoInfos);
			Intent intent = new Intent(activity, ImagesPreviewActivity.class);
			// With CLEAR_TOP, if a preview activity is already in the task, the activities above
			// it are cleared and that one is brought forward.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(args);
			activity.startActivity(intent);
		} else {
			FileUtils.viewFileByPath(activity, path);
		}
	}

}
