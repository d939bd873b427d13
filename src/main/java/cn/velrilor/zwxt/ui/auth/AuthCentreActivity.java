/*
 * Shows the authentication centre: the list of verification items is loaded from the server into a
 * RecyclerView adapter, and tapping an item opens the matching verification screen or the
 * face-recognition flow. The header shows the cached user's masked phone, level and avatar. When a
 * screen started with CALLBACK_REFRESH returns RESULT_OK, or an EventBus face-success event
 * arrives, the list and the user info are fetched again. For the foreign-document flow, a
 * face-comparison event uploads the picture, and every outcome is reported through addAuthLog. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, where it also posts
 * an auth-result event.
 */
package cn.velrilor.zwxt.ui.auth;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.AuthListBean;
import cn.velrilor.zwxt.bean.UserInfoBean;
import cn.velrilor.zwxt.loader.GlideLoadr;
import cn.velrilor.zwxt.ui.auth.authinfo.AccumulationAuthActivity;
import cn.velrilor.zwxt.ui.auth.authinfo.BankCardActivity;
import cn.velrilor.zwxt.ui.auth.authinfo.CardAuthActivity;
import cn.velrilor.zwxt.ui.auth.authinfo.DriversAuthActivity;
import cn.velrilor.zwxt.ui.auth.authinfo.OfficeHallActivity;
import cn.velrilor.zwxt.ui.auth.authinfo.SocialAuthActivity;
import cn.velrilor.zwxt.ui.auth.authinfo.TelecomAuthActivity;
import cn.velrilor.zwxt.ui.auth.foreign.AuthenticationForActivity;
import cn.velrilor.zwxt.utils.AlertDialogUtils;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.DrawableUtils;
import cn.velrilor.zwxt.utils.FaceRecognitionUtils;
import cn.velrilor.zwxt.utils.JumpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.sensetime.liveness.silent.MessageEvent;
import com.sensetime.liveness.silent.SilentLivenessActivity;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 认证中心
 */

public class AuthCentreActivity extends TitleBaseActivity {
    /**
     * The header views are filled in onResume from the cached user; tvLevel is also updated by
     * refreshUserData.
     */
    private TextView tvUserName, tvLevel;
    /**
     * Set up in initViews, before initListener attaches its click handler, so onCreate must keep
     * that call order.
     */
    private AuthCentreHeaderAdapter mAuthCentreHeaderAdapter;
    private RecyclerView recyclerView;
    /**
     * Read only by foreign, which maps "3", "2" and "1" to the idType field it sends; for any
     * other value, including this empty default, no idType property is added.
     */
    private String idType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_centre);
        ImmersionBar.with(this)
                .navigationBarEnable(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(false)
                .init();
        initViews();
        initListener();
        // Registers for the EventBus events handled in onMessageEvent; onDestroy balances this
        // with eventBusUnregister.
        eventBusRegister();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("认证中心");
        findViewById(R.id.relTitleInfo).setBackgroundResource(R.color.mine_title_bg);
        ((TextView) findViewById(R.id.titleInfo)).setTextColor(getResources().getColor(android.R.color.white));
        ((TextView) findViewById(R.id.btnActionBack)).setTextColor(getResources().getColor(android.R.color.white));
        tvUserName = findViewById(R.id.tvUserName);
        tvLevel = findViewById(R.id.tvLevel);
        recyclerView = findViewById(R.id.recyclerView);
        // The back-button arrow is recoloured white to match the white title text on the coloured
        // title bar.
        Drawable drawable = getResources().getDrawable(R.mipmap.res_mine_right_03);
        ((TextView) findViewById(R.id.btnActionBack)).setCompoundDrawables(DrawableUtils.setDrawableColor(drawable, getResources().getColor(android.R.color.white)), null, null, null);

        mAuthCentreHeaderAdapter = new AuthCentreHeaderAdapter();
        recyclerView.setAdapter(mAuthCentreHeaderAdapter);
        // The first list load happens during view setup; later reloads come only from
        // onActivityResult, the face-result event and a successful foreign upload.
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no cached user or no masked phone number, the header keeps whatever text it already
        // shows instead of being cleared.
        if (CacheUtils.getUser() == null || CacheUtils.getUser().getHidePhoneNumber() == null) {
            return;
        }
        tvUserName.setText(CacheUtils.getUser().getHidePhoneNumber());
        tvLevel.setText(CacheUtils.getUser().getLevelName());
        // Runs on every resume, so profile changes saved to the cache by other screens appear when
        // the user returns here.
        GlideLoadr.loaderHeader(this, CacheUtils.getUser().getIconId(), (ImageView) findViewById(R.id.ivHeader));
    }

    @Override
    protected void initListener() {
        mAuthCentreHeaderAdapter.setOnItemClickListener((adapter, view, position) -> {
            AuthListBean.ListBean listBean = (AuthListBean.ListBean) adapter.getItem(position);
            // An item whose isAuth is "1" is already verified, so the tap is ignored.
            if ("1".equals(listBean.getIsAuth())) {
                return;
            }
            // Every target screen receives the item's name as "title" and its default remark as
            // "remark".
            Bundle bundle = new Bundle();
            bundle.putString("title", listBean.getAuthenticationName());
            bundle.putString("remark", listBean.getDefaultRemark());
            // The authentication code decides the target screen. Codes 11 and 16 both start face
            // recognition, and codes 10, 15 and 14 share one screen that is told apart by tag "1",
            // "2" or "3". Any other code does nothing.
            switch (listBean.getAuthenticationCode()) {
                case "5":
                    // Every screen is started with CALLBACK_REFRESH, so a RESULT_OK return reloads
                    // the list in onActivityResult.
                    launchActivityByCode(AccumulationAuthActivity.class, bundle, Constants.CALLBACK_REFRESH);
                    break;
                case "1":
                    launchActivityByCode(TelecomAuthActivity.class, bundle, Constants.CALLBACK_REFRESH);
                    break;
                case "2":
                    launchActivityByCode(CardAuthActivity.class, bundle, Constants.CALLBACK_REFRESH);
                    break;
                case "3":
                    launchActivityByCode(BankCardActivity.class, bundle, Constants.CALLBACK_REFRESH);
                    break;
                case "4":
                    launchActivityByCode(SocialAuthActivity.class, bundle, Constants.CALLBACK_REFRESH);
                    break;
                case "6":
                    launchActivityByCode(DriversAuthActivity.class, bundle, Constants.CALLBACK_REFRESH);
                    break;
                case "8":
                    launchActivityByCode(OfficeHallActivity.class, bundle, Constants.CALLBACK_REFRESH);
                    break;
                case "11":
                    refreshFace();
                    break;
                case "16":
                    refreshFace();
                    break;
                case "14":
                    bundle.putString("tag", "3");
                    launchActivityByCode(AuthenticationForActivity.class, bundle, Constants.CALLBACK_REFRESH);
                    break;
                case "15":
                    bundle.putString("tag", "2");
                    launchActivityByCode(AuthenticationForActivity.class, bundle, Constants.CALLBACK_REFRESH);
                    break;
                case "10":
                    bundle.putString("tag", "1");
                    launchActivityByCode(AuthenticationForActivity.class, bundle, Constants.CALLBACK_REFRESH);
                    break;
            }
        });

        findViewById(R.id.tvProblem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuffer stringBuffer = new StringBuffer();
                // The query string is appended to agreementUrl; if PERSONAL_AUTH were "x", the
                // page opened would be agreementUrl + "?code=x".
                stringBuffer.append("?code=").append(Constants.PERSONAL_AUTH);
                JumpUtils.actionWebView(AuthCentreActivity.this, HttpApi.agreementUrl + stringBuffer.toString());
            }
        });
    }

    /**
     * Cached face data is keyed by the current user's id string. If an earlier upload for that id
     * was left unsent, a dialog offers two choices: the first callback starts a fresh ID-card
     * scan, and the second resubmits the cached HttpParams through againFace. With no cached
     * entry, the scan starts directly.
     */
    public void refreshFace() {
        final Map map = CacheUtils.getFaceData();
        if (map != null && map.get(CacheUtils.getUser().getIdForStr()) != null) {
            AlertDialogUtils.faceAlertDialog(this, "系统检测到未上传成功的数据，是否继续上传？", new AlertDialogUtils.OnClickListener() {
                @Override
                public void onClick() {
                    FaceRecognitionUtils.idCardScan(AuthCentreActivity.this);
                }
            }, new AlertDialogUtils.OnClickListener() {
                @Override
                public void onClick() {
                    FaceRecognitionUtils.againFace(AuthCentreActivity.this, (HttpParams) map.get(CacheUtils.getUser().getIdForStr()));
                }
            });
        } else {
            FaceRecognitionUtils.idCardScan(AuthCentreActivity.this);
        }
    }

    /**
     * Sends an empty JSON body; the callback shows progressDialog while the request runs. On
     * success the adapter's data is replaced with the returned list, and on failure only a toast
     * shows the error.
     */
    public void loadData() {
        HttpParams params = new HttpParams();
        HttpManager.post(HttpApi.getAuthList).upJson(params).execute(new ProgressDialogCallBack<List<AuthListBean>>(progressDialog){
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());
            }
            @Override
            public void onSuccess(List<AuthListBean> authListBean) {
                mAuthCentreHeaderAdapter.setNewData(authListBean);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBusUnregister();
        // The event is posted after unregistering, so this activity does not receive its own
        // auth-result event; other subscribers are told the authentication centre has closed.
        EventBus.getDefault().post(new MessageEvent(Constants.CALLBACK_AUTH_RESULT, true));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, and cancelled results, are ignored.
        if (resultCode == RESULT_OK && requestCode == Constants.CALLBACK_REFRESH) {
            loadData();
            refreshUserData();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object object) {
        // Every posted object is cast to MessageEvent, and each one is passed to afreshLogin
        // before the tag checks.
        MessageEvent event = (MessageEvent) object;
        afreshLogin(event);
        // A face result reloads data only when its message is Boolean true; a false result falls
        // through to the other tag checks and, matching neither, does nothing.
        if (event.getTag().equals(Constants.CALLBACK_FACE_RESULT) && (Boolean) event.getMessage()) {
            loadData();
            refreshUserData();
        } else if (event.getTag().equals(Constants.ABROAD_AUTH_SUCCESS)) {
            // On a successful foreign face comparison the message is the picture, which foreign
            // uploads; the success is also logged at once, separately from the later upload log.
            foreign(event.getMessage().toString());
            addAuthLog(true, "人脸对比成功");
        }  else if (event.getTag().equals(Constants.ABROAD_AUTH_FAIL)) {
            toast("人脸识别失败");
            addAuthLog(false, "对比错误码(参考SDK文档)：" + event.getMessage().toString());
        }
    }

    @Override
    public void refreshUserData() {
        // Without a token no request is made.
        if (CacheUtils.getToken() == null)
            return;
        HttpParams params = new HttpParams();
        HttpManager.post(HttpApi.getUserInfo).upJson(params).execute(new SimpleCallBack<UserInfoBean>() {
            @Override
            public void onError(ApiException e) {
            }
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                // Only the cache and the level text are updated here; the masked phone and avatar
                // are refreshed from the cache on the next onResume.
                CacheUtils.saveUser(userInfoBean);
                tvLevel.setText(userInfoBean.getLevelName());
            }
        });
    }

    public void startLivenessActivity() {
        // Registers here too, because this method can be called when the activity is not yet
        // registered; the isRegistered check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = new Intent(this, SilentLivenessActivity.class);
        startActivityForResult(intent, 0);
    }

    public void foreign(String str) {
        // Builds the upload from the cached user's ID number and real name, with a fixed nation of
        // "CHN" and the picture string passed in.
        JsonObject params = new JsonObject();
        params.addProperty("idNumber", CacheUtils.getUser().getIdNumber());
        if ("3".equals(idType)) {
            params.addProperty("idType", "513");
        } else if ("2".equals(idType)) {
            params.addProperty("idType", "517");
        } else if ("1".equals(idType)) {
            params.addProperty("idType", "414");
        }
        params.addProperty("name", CacheUtils.getUser().getRealName());
        params.addProperty("nation", "CHN");
        params.addProperty("picture", str);
        HttpManager.post(HttpApi.foreign).upJson(params).execute(new ProgressDialogCallBack<Object>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());
                addAuthLog(false, "上传政务网数据失败:" + e.getMessage());
            }

            @Override
            public void onSuccess(Object mObject) {
                // A successful upload is logged, and then the list and user info are fetched again
                // so the newly verified item shows its new state.
                addAuthLog(true, "上传政务网数据成功");
                loadData();
                refreshUserData();
            }
        });
    }

    /**
     * Static so any code can report an authentication outcome for the cached user. A type of true
     * sends resultFlag "0" and false sends "1"; for example, addAuthLog(false, "x") posts
     * resultFlag "1" with message "x" and source "Android".
     */
    public static void addAuthLog(boolean type, String message) {
        HttpParams params = new HttpParams();
        params.put("realName", CacheUtils.getUser().getRealName());
        params.put("idCard", CacheUtils.getUser().getIdNumber());
        params.put("resultFlag", type ? "0" : "1");
        params.put("message", message);
        params.put("source", "Android");
        HttpManager.post(HttpApi.addAuthLog).upJson(params).execute(new SimpleCallBack<Object>() {

            // Both callbacks are empty, so logging never shows anything to the user, whether it
            // succeeds or fails.
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(Object o) {

            }
        });
    }
}
