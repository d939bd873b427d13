/*
 * Gates access behind a gesture-pattern or fingerprint check, with a bottom sheet that switches to
 * account login. initViews reads CacheUtils to decide whether the pattern view or the fingerprint
 * panel shows, and may start a fingerprint scan at once. A passed pattern (seen in onClear) and a
 * fingerprint success end the same way: background time is saved as 0, RESULT_OK is set and the
 * screen finishes. The fingerprint dialog and its status text live in static fields that
 * showFingerDialog sets, the fingerprint callbacks read, and onDestroy clears. The back key is
 * swallowed, and an EventBus event tagged RESULT_LOGIN also closes the screen.
 */
package cn.velrilor.zwxt.ui.password;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.entity.ButtomSheetEntity;
import cn.velrilor.zwxt.loader.GlideLoadr;
import cn.velrilor.zwxt.ui.login.LoginActivity;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.view.ActionButtomSheet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.sensetime.liveness.silent.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**就是一个手势密码验证的界面&指纹验证界面&登录界面切换按钮
 */
public class PatternVerificationActivity extends TitleBaseActivity {

    private ImageView ivHeader;
    private TextView tvUserName;
    private LinearLayout llFinger;
    private PatternLockerView patternLockView;

    /**
     * Holds the check state across attempts; created in initViews, then updated in onComplete and
     * read by updateMsg and onClear.
     */
    private PatternHelper mPatternHelper;

    /**
     * Filled in initViews; the codes 1002 and 1001 are the values matched by the switch in
     * actionLogin.
     */
    private List<ButtomSheetEntity> buttomSheetEntities = new ArrayList<>();
    /**
     * Built lazily on the first actionLogin call and reused afterwards, so its item listener is
     * attached only once.
     */
    private ActionButtomSheet actionSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_verification);

        // initViews must run before initListener, because initListener uses llFinger and
        // patternLockView, which are only assigned in initViews.
        initViews();
        initListener();
        eventBusRegister();
    }

    @Override
    protected void initViews() {
        showBackView(false);

        // Cleared first so that running initViews again does not duplicate the sheet entries.
        // Entry 1002 is offered only when CacheUtils.getFinger() is true; 1001 is always added
        // last.
        buttomSheetEntities.clear();
        if (CacheUtils.getFinger()) {//提前判断设置了没
            buttomSheetEntities.add(new ButtomSheetEntity(1002, "指纹解锁", "#4E8CEE"));
        }
        buttomSheetEntities.add(new ButtomSheetEntity(1001, "帐号密码登录", "#4E8CEE"));


        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        //获取实例
        mPatternHelper = new PatternHelper();
        //手势密码
        patternLockView = (PatternLockerView) findViewById(R.id.patternLockView);
        //普通点的参数
        RippleLockerINormalCellView commonCellView = new RippleLockerINormalCellView();
        //加普通点参数
        patternLockView.setNormalCellView(commonCellView);

        //选中后点的里参数
        RippleLockerHitCellView selectCellView = new RippleLockerHitCellView();
        selectCellView.init();
        //加选中参数
        patternLockView.setHitCellView(selectCellView);

        llFinger = (LinearLayout) findViewById(R.id.llFinger);

        // A null CacheUtils.getUser() here would throw a NullPointerException, so a cached user is
        // a precondition of this screen.
        GlideLoadr.loaderHeader(this, CacheUtils.getUser().getIconId(), ivHeader);
        tvUserName.setText(CacheUtils.getUser().getHidePhoneNumber());

        // With no gesture password, only fingerprint is offered and the scan starts immediately.
        // Otherwise the pattern shows, and if fingerprint is also enabled the scan starts on top
        // of it. Cancelling that dialog then restores the gesture title.
        if(TextUtils.isEmpty(CacheUtils.getGesturePwd())){//指纹登录
            setHeaderTitle("指纹解锁");
            llFinger.setVisibility(View.VISIBLE);
            patternLockView.setVisibility(View.GONE);
            onFingerprintClick();
        } else {//手势登录
            llFinger.setVisibility(View.GONE);
            patternLockView.setVisibility(View.VISIBLE);
            if (CacheUtils.getFinger()) {//指纹登录
                setHeaderTitle("指纹解锁");

                onFingerprintClick();
            }else {
                setHeaderTitle("手势解锁");
            }
        }

    }

    @Override
    protected void initListener() {
        findViewById(R.id.tvSwitchLogon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                actionLogin();
            }
        });

        llFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFingerprintClick();
            }
        });

        //手势密码校验的过程
        patternLockView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView view) {

            }

            @Override
            public void onChange(PatternLockerView view, List<Integer> hitList) {

            }

            @Override
            public void onComplete(PatternLockerView view, List<Integer> hitList) {
                // The view receives the negation of the check, so true marks a failed attempt.
                // isPatternOk must run before updateMsg, which reads the state it leaves behind.
                view.updateStatus(!isPatternOk(hitList));
                updateMsg();

            }

            @Override
            public void onClear(PatternLockerView view) {
                // Success is acted on only after the drawn path is cleared, and only when the last
                // check passed and the helper reports it is finished.
                if (mPatternHelper.isOk()) {
                    if (mPatternHelper.isFinish()) {

                        CacheUtils.saveBackgroundTime(0L);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            }
        });
    }

    private boolean isPatternOk(List<Integer> hitList) {
        // Has a side effect: the helper's ok, finish, message and remaining-count values all come
        // from this call.
        mPatternHelper.validateForChecking(hitList);
        boolean ok = mPatternHelper.isOk();
        return ok;
    }

    /**
     * While the helper is not finished, its own message is shown after each attempt. Once
     * finished, a toast appears only when no tries remain; a finished state with tries left shows
     * nothing.
     */
    private void updateMsg() {
        if (!mPatternHelper.isFinish()) {
            toast(mPatternHelper.getMessage());
            return;
        }
        if (mPatternHelper.getRemainTimes() == 0) {
            toast("当前密码错误次数完");
        }

    }


    /**
     * Assigned when the dialog is built and set to null in onDestroy; onAuthenticationFailed
     * checks it for null because no dialog may be showing.
     */
    public static TextView tvDes01;
    public void onFingerprintClick() {

        // The three setup failures only toast and never open a dialog. onAuthenticationStart opens
        // it. An error cancels the scan and closes it, and a success closes it and leaves the
        // screen.
        FingerPrintUtil.callFingerPrint(this, new FingerPrintUtil.OnCallBackListenr() {
            @Override
            public void onSupportFailed() {
                toast("当前设备不支持指纹");

            }

            @Override
            public void onInsecurity() {
                toast("当前设备未处于安全保护中");
            }

            @Override
            public void onEnrollFailed() {
                toast("请到设置中设置指纹");
            }

            @Override
            public void onAuthenticationStart() {
                showFingerDialog(PatternVerificationActivity.this);
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // The scan is cancelled before the dialog goes, so no further callbacks target a
                // dismissed dialog.
                FingerPrintUtil.cancel();
                if (null != dialog) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

            }

            @Override
            public void onAuthenticationFailed() {
                if (null != tvDes01) {
                    tvDes01.setText("再试一次");
                    tvDes01.setTextColor(getResources().getColor(R.color.color_red));
                }

            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                if (null != dialog) {
                    dialog.dismiss();

                }

                // Same three steps as the pattern success path in onClear.
                CacheUtils.saveBackgroundTime(0L);
                setResult(Activity.RESULT_OK);
                finish();

            }
        });
    }

    /**
     * Shared between showFingerDialog, the callbacks and onDestroy; each show replaces it with a
     * newly built dialog.
     */
    public static AlertDialog dialog;
    public  void showFingerDialog(Context mcontext) {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mcontext);
        View view_views = View.inflate(mcontext, R.layout.layout_finger_print, null);

        tvDes01 = (TextView) view_views.findViewById(R.id.tvDes01);

        TextView tvCancel = (TextView) view_views.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FingerPrintUtil.cancel();
                dialog.dismiss();//dismiss可以取消Dialog
                // The title goes back to the gesture one only if a gesture password exists;
                // otherwise it keeps the fingerprint title.
                if(!TextUtils.isEmpty(CacheUtils.getGesturePwd())){
                    setHeaderTitle("手势解锁");
                }

            }
        });
        builder.setView(view_views);
        // Not cancelable, so tvCancel is the only way to close it, and that path also cancels the
        // scan.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    public void actionLogin() {
        if (null == actionSheet) {
           actionSheet  = new ActionButtomSheet(PatternVerificationActivity.this, false);
            actionSheet.setEntityList(buttomSheetEntities, new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    actionSheet.dismiss();
                    ButtomSheetEntity entity = (ButtomSheetEntity)adapter.getItem(position);
                    int code = entity.getCode();
                    // Codes other than 1002 and 1001 fall through and only dismiss the sheet.
                    switch (code){
                        case 1002:
                            onFingerprintClick();
                            break;
                        case 1001:
                            launchActivity(LoginActivity.class,null);
                            break;
                    }
                }
            });
        }
        actionSheet.show();
    }

    @Override
    protected void onDestroy() {
        // Stops any running scan and drops both static references, so neither keeps this
        // activity's views after it is destroyed.
        FingerPrintUtil.cancel();
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        tvDes01 = null;
        super.onDestroy();
        // Unregisters after super.onDestroy, so events can still arrive up to that point.
        eventBusUnregister();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        // Expects every event posted here to be a MessageEvent with a non-null tag; anything else
        // would throw on the cast or on equals.
        MessageEvent eventMessage = (MessageEvent) event;
        if (eventMessage.getTag().equals(Constants.RESULT_LOGIN)) {
            // Finishes without calling setResult, so the caller gets the default cancelled result
            // rather than RESULT_OK.
            CacheUtils.saveBackgroundTime(0L);
            finish();
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, super.onKeyDown is skipped, so the default Activity back handling that
        // starts there never runs and the screen stays open.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // 返回键
            return false;

        } else {

            return super.onKeyDown(keyCode, event);
        }
    }
}
