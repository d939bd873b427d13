/*
 * Opens a web page for a light app and keeps a favorite toggle icon in step with the server. start
 * and startWithShare pack the page, share and app values into Intent extras. initView reads the
 * app values back and sets the icon's selected state, from the extra or from a server check. A
 * click sends a signed collect or cancel-collect request. A success flips the icon and posts a
 * "collect" key on RxBus, and a failure shows a toast. With no logged-in user, collect opens the
 * login page, while cancel and the check return quietly.
 */
package com.eldero.android.product.component.lightapp;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.component.favorite.FavoriteModel;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.UserModel;
import com.eldero.android.weexlib.intent.WXPageActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AppWebviewActivity extends WebviewCountActivity {
    /**
     * Keys for the app extras, read back in initView.
     */
    public static final String APP_ID = "app_id";
    public static final String APP_NAME = "app_name";
    public static final String IS_COLLECT = "isCollect";

    private String appId;
    private String appName;
    private String isCollect;
    private ImageView collectIv;

    private FavoriteModel favoriteModel;
    private UserModel userModel;

    public static void start(Activity activity, String url, String title, String isGoBack,
                             String topType, String appId, String appName, String isCollect) {
        // Starts the page with sharing turned off and all share fields empty.
        startWithShare(activity, url, title, isGoBack, topType,
                false, "", "", "", "", "",
                appId, appName, isCollect);
    }

    public static void startWithShare(Activity activity, String url, String title, String isGoBack,
                                      String topType, boolean showShare, String shareTitle,
                                      String shareText, String shareUrl, String imagePath, String imageUrl,
                                      String appId, String appName, String isCollect) {
        Intent intent = new Intent();
        intent.setClass(activity, AppWebviewActivity.class);
        // Of these extras, only APP_ID, APP_NAME and IS_COLLECT are read back in this class.
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", title);
        intent.putExtra("ISGOBACK", isGoBack);
        intent.putExtra("TOP_TYOE", topType);
        intent.putExtra("HAS_SHARE", showShare);
        intent.putExtra("SHARE_TITLE", shareTitle);
        intent.putExtra("SHARE_TEXT", shareText);
        intent.putExtra("SHARE_URL", shareUrl);
        intent.putExtra("IMAGE_PATH", imagePath);
        intent.putExtra("IMAGE_URL", imageUrl);
        intent.putExtra(APP_ID, appId);
        intent.putExtra(APP_NAME, appName);
        intent.putExtra(IS_COLLECT, isCollect);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.lightapp_webview;
    }

    @Override
    public void initView() {
        super.initView();

        Intent intent = getIntent();
        // If there is no intent, the three fields stay null, and the null isCollect leads to a
        // server check below.
        if (null != intent) {
            appId = intent.getStringExtra(APP_ID);
            appName = intent.getStringExtra(APP_NAME);
            isCollect = intent.getStringExtra(IS_COLLECT);
        }

        favoriteModel = new FavoriteModel();
        userModel = new UserModel();

        collectIv = (ImageView) findViewById(R.id.top_collect_iv);

        // Only the exact string "true" counts as collected. Any other value, null included, falls
        // through to the server check.
        if ("true".equals(isCollect)) {
            collectIv.setSelected(true);
        } else {
            checkCollected();
        }

        collectIv.setOnClickListener(v -> {
            // The icon's selected state decides which request a click sends.
            if (collectIv.isSelected()) {
                //取消收藏
                cancelCollect();
            } else {
                //收藏
                collect();
            }
        });

    }

    /**
     * 取消收藏
     */
    private void cancelCollect() {
        UserInfoBean userInfoBean = userModel.getCurrentUser();
        // Does nothing without a logged-in user that has a uuid.
        if (userInfoBean == null || StringUtils.isEmpty(userInfoBean.getUuid())) {
            return;
        }
        SignedRequest.buildParams("YOUR_APP_MARK", "cancelCollect",
                favoriteModel.requestCancelCollect(userInfoBean.getUuid(), appId, "1"), new Callback2<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The result arrives as a string and defaults to "false", so only "true"
                    // counts as success.
                    String result = jsonObject.optString("result", "false");
                    String message = jsonObject.optString("message", "");
                    if ("true".equals(result)) {
                        collectIv.setSelected(false);
                        // Posts the "collect" key with a null payload so listeners can react to
                        // the change.
                        RxBus.getInstance().postKey("collect", null);
                    } else {
                        // An empty server message is replaced by a fixed failure text.
                        if (StringUtils.isEmpty(message)) {
                            message = "取消收藏失败";
                        }
                        ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON shows the generic failure toast.
                    e.printStackTrace();
                    ToastUtils.showShort("取消收藏失败");
                }
            }

            @Override
            public void onFail(int i, String s) {
                // Shows the failure text passed to onFail.
                ToastUtils.showShort(s);
            }
        });
    }

    /**
     * 收藏
     */
    private void collect() {
        UserInfoBean userInfoBean = userModel.getCurrentUser();
        // Unlike cancelCollect, a missing user opens the login page instead of returning quietly.
        if (userInfoBean == null || StringUtils.isEmpty(userInfoBean.getUuid())) {
            openLogin();
            return;
        }
        SignedRequest.buildParams("YOUR_APP_MARK", "collect",
                favoriteModel.requestCollect(userInfoBean.getUuid(), userInfoBean.getLoginname(),
                userInfoBean.getLoginname(), userInfoBean.getMobile(), appId, appName, "1"), new Callback2<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.optString("result", "false");
                    String message = jsonObject.optString("message", "");
                    if ("true".equals(result)) {
                        collectIv.setSelected(true);
                        RxBus.getInstance().postKey("collect", null);
                    } else {
                        if (StringUtils.isEmpty(message)) {
                            message = "收藏失败";
                        }
                        ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("收藏失败");
                }
            }

            @Override
            public void onFail(int i, String s) {
                ToastUtils.showShort(s);
            }
        });
    }

    private void openLogin() {
        String weexUrl = SpUtils.getInstance().getString("weexBundleUrl");
        // The login page path is appended to the stored weexBundleUrl prefix.
        weexUrl += "dist/views/login/index.js?thirdlogin=true";
        WXPageActivity.open(this, weexUrl, "登录");
    }

    /**
     * 轻应用是否收藏
     */
    private void checkCollected() {
        UserInfoBean userInfoBean = userModel.getCurrentUser();
        if (userInfoBean == null || StringUtils.isEmpty(userInfoBean.getUuid())) {
            return;
        }
        SignedRequest.buildParams("YOUR_APP_MARK", "isCollected",
                favoriteModel.requestIsCollect(userInfoBean.getUuid(), appId, "1"), new Callback2<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.optString("result", "false");
                    // Only ever sets the icon to selected. A "false" result, bad JSON or a failure
                    // leaves it as it was.
                    if ("true".equals(result)) {
                        collectIv.setSelected(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int i, String s) {

            }
        });
    }
}
