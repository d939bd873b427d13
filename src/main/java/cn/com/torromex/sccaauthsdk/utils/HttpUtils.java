/*
 * Sends form and multipart POST requests to the SDK server and turns each JSON reply into a
 * success or fail call on an HttpCallBack. Both entry paths take the jwtToken from the cached
 * person or organisation login, chosen by the cached account type. They add the SDK version, AppID
 * and a freshly built X-Hawk-Client header, and build the URL as BASE_URL plus the endpoint path.
 * Form posts use the shared OkHttpUtils client that the constructor installs, while file uploads
 * build their own OkHttpClient. A reply succeeds only when its status field is in a fixed list of
 * codes; otherwise its message, or a default text, goes to fail.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;

import com.zhy.http.okhttp.b.RequestBuilder;
import com.zhy.http.okhttp.c.StringCallback;

import com.zhy.http.okhttp.e.RequestCall;
import com.zhy.http.okhttp.f.Platform;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 网络请求工具类
 */
public class HttpUtils {
	/**
	 * Timeouts in milliseconds (25 s), set on each form-post call and on each upload client; they
	 * are separate from the SccaAuthConfig values the constructor gives the shared client.
	 */
	private static final long connTimeOut = 25000;
	private static final long readTimeOut = 25000;

	/**
	 * Registers a shared OkHttpUtils client built from the configured connect and read timeouts;
	 * later OkHttpUtils.postForm requests start from that client.
	 */
	public HttpUtils() {
		LogUtils.debug("初始化HTTP配置");
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(SccaAuthConfig.HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
				.readTimeout(SccaAuthConfig.HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS).build();
		OkHttpUtils.initClient(okHttpClient);
	}

	/**
	 * Chooses the token source by account type: USER reads the personal login, any other type
	 * reads the organisation login. A missing login leaves the token as the empty string, so the
	 * request goes out without a jwtToken header.
	 */
	public static void doPost(final Map<String, String> params, final RequestUrlConfig requestUrlConfig, final HttpCallBack httpCallBack, Context context) {
		// 获得用户类型
		boolean isUser = CacheUtils.getAccountType(context).equals(AccountType.USER.name());
		// jwttoken属性值
		String jwtToken = "";
		if (isUser) {
			LoginUserInfo userInfo = CacheUtils.getLoginUserInfo(context);
			if (userInfo != null) {
				jwtToken = userInfo.getJwtToken();
			}
		} else {
			OrgUserInfo orgUserInfo = CacheUtils.getOrgLoginUserInfo(context);
			if (orgUserInfo != null) {
				jwtToken = orgUserInfo.getJwtToken();
			}
		}
		doPost(params, requestUrlConfig, jwtToken, httpCallBack, context);

	}

	/**
	 * The token is passed in, so callers can send a token other than the cached one, or none.
	 */
	public static void doPost(final Map<String, String> params, final RequestUrlConfig requestUrlConfig, String jwtToken, final HttpCallBack httpCallBack,
			Context context) {
		RequestBuilder requestBuilder = OkHttpUtils.postForm();

		// Debug mode adds parameters one at a time so each name and value can be logged; otherwise
		// the whole map is added in one call.
		if (SccaAuthConfig.IS_DEBUG) {
			LogUtils.debug("请求地址:" + requestUrlConfig.url);
			Set<Entry<String, String>> entrySet = params.entrySet();
			for (Entry<String, String> entry : entrySet) {
				LogUtils.debug("参数名称:" + entry.getKey() + ">>>>>参数值:" + entry.getValue());
				requestBuilder.addParams(entry.getKey(), entry.getValue());
			}

		} else {
			// 把请求参数添加到builder中
			requestBuilder.addParams(params);
		}
		// 生成X-Hawk Client 请求头
		String xhawkClient = SccaAuthSdkUtils.createXHawkClient();

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("sdkClientVersion", SccaAuthConfig.SDK_CLIENT_VERSION);
		headers.put("AppID", SccaAuthConfig.APP_ID);
		headers.put("X-Hawk-Client", xhawkClient);
		String type = CacheUtils.getAccountType(context);
		// Empty or null tokens are left out rather than sent as a blank header.
		if (!TextUtils.isEmpty(jwtToken)) {
			headers.put("jwtToken", jwtToken);
		}
		LogUtils.debug("请求头信息:" + headers.keySet());
		requestBuilder.addHeaders(headers);

		try {
			// The endpoint path is appended to BASE_URL exactly as given, with no separator added
			// between them.
			requestBuilder.url(SccaAuthConfig.BASE_URL.concat(requestUrlConfig.url));
			RequestCall requestCall = requestBuilder.build();
			// 设置超时时间
			requestCall.connTimeOut(connTimeOut);
			requestCall.readTimeOut(readTimeOut);
			// onError covers transport failures; onResponse receives the raw body text and does
			// its own status check.
			requestCall.execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					LogUtils.warn("网络请求出错", e);
					httpCallBack.fail("网络异常，请稍后再试!");
				}

				@Override
				public void onResponse(String response, int id) {
					LogUtils.debug("请求返回数据:" + response);
					// 处理网络数据
					try {
						JSONObject jsonObject = new JSONObject(response);
						String status = jsonObject.optString("status");
						// Five status codes count as success and hand the whole JSON object to the
						// caller, for example "0xB006" reaches success. Any other status,
						// including a missing one (optString gives ""), goes to fail.
						if (status.equals("0x0000")) {
							// 成功
							httpCallBack.success(jsonObject);
						} else if (status.equals("0xB009")) {
							httpCallBack.success(jsonObject);
						} else if (status.equals("0xB006")) {
							httpCallBack.success(jsonObject);
						} else if ("0xC001".equals(status)) {
							httpCallBack.success(jsonObject);
						} else if (status.equals("0x0010")) {
							httpCallBack.success(jsonObject);
						} else {
							// When the reply has no message field, the default text is passed to
							// fail instead.
							String error = jsonObject.optString("message", "其它错误");
							httpCallBack.fail(error);
						}

					} catch (Exception e) {
						// A body that is not valid JSON ends up here and is reported as a generic
						// failure.
						LogUtils.warn("处理网络返回数据转换异常", e);
						httpCallBack.fail("未知错误");
					}
				}
			});
		} catch (Exception e) {
			// Catches errors raised while building the call, such as a malformed URL, so the
			// caller still gets exactly one fail callback.
			LogUtils.warn(e.getMessage(), e);
			httpCallBack.fail("网络请求失败，请稍后再试");
		}
	}

	/**
	 * Uploads form fields plus files as one multipart body, on a new client with the 25 s timeouts
	 * and retry on connection failure.
	 */
	public static void doPostFile(final Map<String, String> params, final RequestUrlConfig requestUrlConfig, final HttpCallBack httpCallBack, Context context,
			Map<String, File> files) {
		boolean isUser = CacheUtils.getAccountType(context).equals(AccountType.USER.name());
		// jwttoken属性值
		String jwtToken = "";
		if (isUser) {
			LoginUserInfo userInfo = CacheUtils.getLoginUserInfo(context);
			if (userInfo != null) {
				jwtToken = userInfo.getJwtToken();
			}

		} else {
			OrgUserInfo orgUserInfo = CacheUtils.getOrgLoginUserInfo(context);
			if (orgUserInfo != null) {
				jwtToken = orgUserInfo.getJwtToken();
			}
		}
		OkHttpClient mOkHttpClient = new OkHttpClient.Builder().connectTimeout(connTimeOut, TimeUnit.MILLISECONDS)// 设置超时时间
				.readTimeout(readTimeOut, TimeUnit.MILLISECONDS).retryOnConnectionFailure(true).build();
		MultipartBody.Builder requestBody = new MultipartBody.Builder();
		// 添加参数
		if (params.size() > 0) {
			Set<Entry<String, String>> entrySet = params.entrySet();
			for (Entry<String, String> entry : entrySet) {
				LogUtils.debug("请求的参数名称:" + entry.getKey() + "   " + entry.getValue());
				requestBody.addFormDataPart(entry.getKey(), entry.getValue());
			}
		}

		if (files.size() > 0) {
			Set<Entry<String, File>> entrySet = files.entrySet();
			for (Entry<String, File> entry : entrySet) {
				File file = entry.getValue();
				// Each file is sent under its map key as the field name, with its own file name
				// and a fixed image/png media type.
				requestBody.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
			}
		}

		// 生成X-Hawk Client 请求头
		String xhawkClient = SccaAuthSdkUtils.createXHawkClient();
		Map<String, String> headers = new HashMap<>();

		headers.put("sdkClientVersion", SccaAuthConfig.SDK_CLIENT_VERSION);
		headers.put("AppID", SccaAuthConfig.APP_ID);
		headers.put("X-Hawk-Client", xhawkClient);
		if (!TextUtils.isEmpty(jwtToken)) {
			headers.put("jwtToken", jwtToken);
		}
		LogUtils.debug("请求头信息:" + headers.keySet());

		String url = SccaAuthConfig.BASE_URL.concat(requestUrlConfig.url);
		try {
			// If both maps are empty, MultipartBody.Builder.build throws because a multipart body
			// needs at least one part, and the catch below reports it as a failure.
			mOkHttpClient.newCall(new Request.Builder().url(url).headers(Headers.of(headers)).post(requestBody.build()).build()).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, final IOException e) {
					// The failure callback runs through Platform's executor instead of on OkHttp's
					// callback thread.
					Platform.get().execute(new Runnable() {
						@Override
						public void run() {
							LogUtils.warn("处理网络返回数据转换异常", e);
							httpCallBack.fail("网络请求失败，请稍后再试!");
						}
					});
				}

				@Override
				public void onResponse(Call call, final Response response) throws IOException {
					// The body is read (or released) here on OkHttp's background thread; only the
					// callbacks are handed to Platform's executor.
					String body = null;
					IOException error = null;
					if (response.isSuccessful()) {
						try {
							body = response.body().string();
						} catch (IOException e) {
							error = e;
						}
					} else {
						// An unsuccessful response body is closed unread so its connection is
						// released.
						response.body().close();
					}
					final String bodyText = body;
					final IOException readError = error;
					Platform.get().execute(new Runnable() {

						@Override
						public void run() {
							// isSuccessful accepts any 2xx code, but the check below accepts only
							// 200, so a 204 reply is reported as a failure.
							if (response.isSuccessful()) {
								try {
									// 先接受okhttp返回的数据
									if (readError != null) {
										// Rethrowing a body read error sends it to the catch
										// below, which reports a generic failure.
										throw readError;
									}
									String json = bodyText;
									LogUtils.debug("文件请求返回状态码:" + response.code());
									LogUtils.debug("文件请求返回结果：" + json);
									if (response.code() == 200) {
										JSONObject jsonObject = new JSONObject(json);
										String state = jsonObject.optString("status");

										// Only two status codes count as success here. A status
										// like "0xB006", which doPost accepts, falls through to
										// fail.
										if (state.equals("0x0000")) {
											// 成功
											httpCallBack.success(jsonObject);
										} else if (state.equals("0xB009")) {
											httpCallBack.success(jsonObject);
										} else {
											String error = jsonObject.optString("message", "其它错误");
											httpCallBack.fail(error);
										}

									} else {
										httpCallBack.fail("网络请求失败，请稍后再试!");
									}
								} catch (Exception e) {
									LogUtils.warn("处理网络返回数据转换异常", e);
									httpCallBack.fail("未知错误");
								}
							} else {
								LogUtils.warn("网络访问出错:" + response.message());
								httpCallBack.fail("网络请求失败，请稍后再试");
							}
						}
					});
				}
			});
		} catch (Exception e) {
			// Catches errors raised while building the request, such as an invalid URL or header
			// value, before any callback has run.
			LogUtils.warn(e.getMessage(), e);
			httpCallBack.fail("网络请求失败，请稍后再试");
		}

	}

}
