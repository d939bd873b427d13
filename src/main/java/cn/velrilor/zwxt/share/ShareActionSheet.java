/*
 * Bottom dialog that lists share targets and sends a ShareBean's title, text, link and image to
 * the chosen one. A row click first dismisses the sheet. Rows that name a platform then go to
 * JShare as a web-page ShareParams; the other rows open an SMS or email composer, copy text to the
 * clipboard or show a QR-code dialog. JShare outcomes pass through a Handler that shows a toast.
 * Dismissal is animated: dismiss starts the hide animation, and the dialog really closes when that
 * animation ends. The context must be a BaseActivity, because toasts are shown through it.
 */
package cn.velrilor.zwxt.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.velrilor.zwxt.BaseActivity;
import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.ShareBean;
import cn.velrilor.zwxt.utils.AlertDialogUtils;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.LinkedHashMap;

/** 底部弹窗 -> 分享 */

public class ShareActionSheet extends Dialog {

    private View mRootView;

    private RecyclerView recyclerView;
    private ShareActionAdapter mShareActionAdapter;

    /**
     * True while the hide animation runs, so more dismiss calls do not restart it; cleared once
     * the dialog has really closed.
     */
    private boolean isDismissing;

    private Animation mShowAnimation;
    private Animation mDismissAnimation;

    private Context mContext;

    /**
     * Each outcome becomes a message text posted to handler, which shows it as a toast.
     */
    private PlatActionListener mShareListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platForm, int action, HashMap<String, Object> data) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享成功";
                handler.sendMessage(msg);
            }
        }

        /**
         * code --- 错误码
         * throwable --- 错误原因
         */
        @Override
        public void onError(Platform platForm, int action, int code, Throwable throwable) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                // Example: a failure with message "timeout" and code 5 gives the text
                // 分享失败:timeout---5.
                msg.obj = "分享失败:" + throwable.getMessage()+"---"+code;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel(Platform platForm, int action) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享取消";
                handler.sendMessage(msg);
            }
        }
    };

    /** handler 推送到主线程 弹窗显示结果 */

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // mShareListener always puts a String in obj, so this cast holds for its messages.
            String string = (String) msg.obj;
            ((BaseActivity) mContext).toast(string);
        }
    };

    public ShareActionSheet(Context context, ShareBean bean) {
        super(context, R.style.BottomDialog);
        // A null bean is accepted; each click then shows 分享失败 and returns.
        shareBean = bean;
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mRootView = View.inflate(context, R.layout.share_action_sheet, null);

        recyclerView = mRootView.findViewById(R.id.recyclerView);
        mShareActionAdapter = new ShareActionAdapter();
        recyclerView.setAdapter(mShareActionAdapter);

        // Goes through the overridden dismiss, so closing from here is animated too.
        mRootView.findViewById(R.id.tvCanl).setOnClickListener(v -> ShareActionSheet.this.dismiss());

        setContentView(mRootView);

        initAnim(context);

        // Dialog cancel also calls dismiss, so this listener's call usually finds isDismissing
        // already set and does nothing.
        setOnCancelListener(dialog -> dismiss());
        mShareActionAdapter.setOnItemClickListener((adapter, view, position) -> {

            // The sheet closes before any share action starts, whatever the action's outcome.
            ShareActionSheet.this.dismiss();

            if (shareBean == null) {
                ((BaseActivity) mContext).toast("分享失败");
                return;
            }

            LinkedHashMap<String, Object> entry = (LinkedHashMap<String, Object>) adapter.getItem(position);

            if (entry.get("platformName")!=null){
                ShareParams shareParams = new ShareParams();
                shareParams.setShareType(3); //网页
                shareParams.setTitle(shareBean.getTitle());
                shareParams.setText(shareBean.getConstant());
                shareParams.setUrl(shareBean.getAppUrl());
                shareParams.setImageUrl(shareBean.getImgUrl());

                // The result comes later through mShareListener.
                JShareInterface.share(entry.get("platformName").toString(), shareParams, mShareListener);
            } else {

                // Unboxes the Integer code set by ShareActionAdapter; a code with no case here
                // does nothing.
                switch ((int) entry.get("code")) {

                    case 1006: //短信
                        // Example: title A and app URL U give the SMS body A:U.
                        this.sendSMS(shareBean.getTitle()+":"+shareBean.getAppUrl());
                        break;
                    case 1007: //邮件
                        // The constant text becomes the subject and the app link becomes the body.
                        this.composeEmail(shareBean.getConstant(),shareBean.getAppUrl());
                        break;
                    case 1008: //复制
                        this.copy(shareBean.getTitle()+":"+shareBean.getAppUrl());
                        break;
                    case 1009:
                        AlertDialogUtils.qrCodeDialog(mContext);
                        break;
                }
            }
        });
    }

    private void initAnim(Context context) {
        mShowAnimation = AnimationUtils.loadAnimation(context, R.anim.popshow_anim);
        mDismissAnimation = AnimationUtils.loadAnimation(context, R.anim.pophidden_anim);
        mDismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This is the only place the dialog is really closed, after the hide animation
                // finishes.
                dismissMe();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void dismiss() {
        if (isDismissing)
            return;

        isDismissing = true;
        // Does not close the dialog itself; the listener set in initAnim calls dismissMe when the
        // animation ends.
        mRootView.startAnimation(mDismissAnimation);
    }

    private void dismissMe() {
        super.dismiss();
        // Cleared after closing so the sheet can be shown and dismissed again.
        isDismissing = false;
    }

    @Override
    public void show() {
        super.show();

        //设置窗口的大小
        Window window = getWindow();
        // With the next lines, pins the window to the bottom, removes decor padding, stretches it
        // to full width and wraps its height.
        window.setGravity(Gravity.BOTTOM);//放在底部
        window.getDecorView().setPadding(0, 0, 0, 0);//内容顶着边
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);


        // The show animation starts after the layout settings, so it plays on the bottom-anchored
        // content.
        mRootView.startAnimation(mShowAnimation);
    }


    //响应menu键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key closes the sheet through the animated dismiss and is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // =========================== 分享事件处理 ================================

    private ShareBean shareBean;

    private void sendSMS(String smsBody) {
        // smsto: with no number leaves the recipient to the user; the text goes in the sms_body
        // extra.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsBody);
        mContext.startActivity(intent);
    }

    public void composeEmail(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The mailto: data makes ACTION_SENDTO match email apps only.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        mContext.startActivity(intent);
    }

    public void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is null, so only the plain text is placed on the clipboard.
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
        ((BaseActivity) mContext).toast("复制成功");
    }

}
