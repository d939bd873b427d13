/*
 * Shows the account-cancellation screen. It has a transparent title bar under the status bar, a
 * notice whose agreement title opens the cancellation agreement page, and a button that starts the
 * cancellation checks. Tapping the button posts to the account-level endpoint. For userType 0, the
 * response decides between face recognition and opening TelecomAuthOutActivity directly; other
 * user types always go through face recognition. A successful face match also opens
 * TelecomAuthOutActivity under CALLBACK_RESULT. When that activity returns RESULT_OK, this screen
 * passes RESULT_OK to its own caller and finishes.
 */
package cn.velrilor.zwxt.ui.about;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.ui.auth.authinfo.TelecomAuthOutActivity;
import cn.velrilor.zwxt.utils.AlertDialogUtils;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.FaceRecognitionUtils;
import cn.velrilor.zwxt.utils.JumpUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

public class CancelActivity extends TitleBaseActivity {

    /**
     * tvDes holds the clickable agreement notice; titleInfo and btnActionBack are title-bar texts
     * restyled white in initViews.
     */
    private TextView tvDes, titleInfo, btnActionBack;

    /**
     * Title bar container whose background is made transparent and whose top margin is set from
     * the status bar height.
     */
    private RelativeLayout mRelTitleInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel);
        initViews();
        initListener();
        // The status bar is transparent with light icons and the layout is not fitted to system
        // windows, so content extends under the status bar; the title bar margin set in initViews
        // keeps the title below it.
        ImmersionBar.with(this).navigationBarEnable(false)
                .fitsSystemWindows(false)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected void initViews() {

        titleInfo = (TextView) findViewById(R.id.titleInfo);
        mRelTitleInfo = (RelativeLayout) findViewById(R.id.relTitleInfo);
        btnActionBack = (TextView) findViewById(R.id.btnActionBack);
        // The title bar becomes transparent with white title and back texts, and the back text
        // gets a drawable on its left.
        mRelTitleInfo.setBackgroundResource(android.R.color.transparent);
        btnActionBack.setTextColor(getResources().getColor(android.R.color.white));
        titleInfo.setTextColor(getResources().getColor(android.R.color.white));
        //使用代码设置该属性
        Drawable drawable = getResources().getDrawable(R.mipmap.res_mine_right_03);
        // setCompoundDrawables draws the drawable with its own bounds, so the bounds are set to
        // its minimum size first or nothing would show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnActionBack.setCompoundDrawables(drawable, null, null, null);
        tvDes = (TextView) findViewById(R.id.tvDes);
        // A transparent highlight stops the clickable span from flashing a highlight colour when
        // tapped.
        tvDes.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The last eight characters of this text are the agreement title 《用户注销协议》, which both
        // spans below cover.
        builder.append("点击【申请注销】即表示您已阅读并同意《用户注销协议》");
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Builds "?code=" plus an agreement code and appends it to HttpApi.agreementUrl:
                // userType 0 gets DELETE_ACCOUNT_AGREEMENT, any other type DELETE_LEGAL_AGREEMENT,
                // and the page opens in the in-app web view.
                StringBuffer mStringBuffer = new StringBuffer();
                mStringBuffer.append("?code=");
                if (CacheUtils.getUser().getUserType() == 0) {
                    mStringBuffer.append(Constants.DELETE_ACCOUNT_AGREEMENT);
                } else {
                    mStringBuffer.append(Constants.DELETE_LEGAL_AGREEMENT);
                }
                JumpUtils.actionWebView(CancelActivity.this, HttpApi.agreementUrl + mStringBuffer.toString());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去掉下划线
            }

        };
        // The range length − 8 to length covers exactly 《用户注销协议》; if the text changes, the offset
        // must change with it or the link and colour land on other characters.
        builder.setSpan(clickableSpan, builder.length() - 8, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
        builder.setSpan(colorSpan, builder.length() - 8, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDes.setMovementMethod(LinkMovementMethod.getInstance()); //开始响应点击事件
        tvDes.setText(builder);

        titleInfo.setText("注销账号");

        // The title bar is full width and 45 dp tall, and its top margin equals the status bar
        // height, so it sits just below the transparent status bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PtrLocalDisplay.dp2px(45));
        layoutParams.setMargins(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        mRelTitleInfo.setLayoutParams(layoutParams);

    }

    @Override
    protected void initListener() {

        // Each tap on tvUserOut sends a new account-level request.
        findViewById(R.id.tvUserOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAccountLevel();
            }
        });
    }

    /**
     * 获取注销条件
     */
    private void getAccountLevel() {

        HttpParams params = new HttpParams();

        PostRequest mPostRequest = (PostRequest) HttpManager.post(HttpApi.getAccountLevel)
                .upJson(params);
        // The callback gets the inherited progressDialog so the dialog shows during the request;
        // on error the ApiException message is toasted and the flow stops there.
        mPostRequest.execute(new ProgressDialogCallBack<Object>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object response) {

                //个人认证
                if (CacheUtils.getUser().getUserType() == 0) {
                    // The response text is split into whole numbers, and any number equal to
                    // 2, 11 or 16 routes to face recognition.
                    if (containsCode(response.toString(), "2", "11", "16")) {
                        faceRecognition();
                    } else {
                        // With none of the listed codes, the face check is skipped and
                        // TelecomAuthOutActivity opens under CALLBACK_RESULT so its result reaches
                        // onActivityResult.
                        launchActivityByCode(TelecomAuthOutActivity.class, null, Constants.CALLBACK_RESULT);
                    }
                } else {
                    // Any userType other than 0 goes to face recognition whatever the response
                    // holds.
                    faceRecognition();
                }
            }
        });
    }

    /**
     * Splits on runs of non-digits and compares whole tokens. "[2, 5]" gives "", "2", "5" and
     * matches "2", while "12" stays one token and does not match "2". A leading empty token never
     * equals a code.
     */
    private static boolean containsCode(String text, String... codes) {
        for (String token : text.split("\\D+")) {
            for (String code : codes) {
                if (token.equals(code)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 人脸识别
     */
    public void faceRecognition() {
        // Loading is shown before the face check and dismissed in the callback for both outcomes.
        showLoading();
        // The cached user's real name and ID number are passed to the face check.
        FaceRecognitionUtils.faceRecognition(this, CacheUtils.getUser().getRealName(), CacheUtils.getUser().getIdNumber(), new FaceRecognitionUtils.faceListener() {
            @Override
            public void onListener(boolean isSuccess, String msg) {
                dismissLoading();
                if (isSuccess) {
                    launchActivityByCode(TelecomAuthOutActivity.class, null, Constants.CALLBACK_RESULT);
                } else {
                    AlertDialogUtils.alertDialog(CancelActivity.this, "人脸信息不匹配！");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished cancellation flow is passed up as RESULT_OK, and this screen closes.
        if (resultCode == RESULT_OK && requestCode == Constants.CALLBACK_RESULT) {
            setResult(RESULT_OK);
            finish();
        }

        // Checked separately from the branch above: an OK result for CALLBACK_REFRESH reopens
        // TelecomAuthOutActivity under CALLBACK_RESULT, so its later success reaches that branch.
        if (resultCode == RESULT_OK && requestCode == Constants.CALLBACK_REFRESH) {
            launchActivityByCode(TelecomAuthOutActivity.class, null, Constants.CALLBACK_RESULT);
        }

    }
}
