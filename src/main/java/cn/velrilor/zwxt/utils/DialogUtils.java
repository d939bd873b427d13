/*
 * Shows the app's prompts: plain titled alerts built fresh on each call, and custom-layout dialogs
 * that share the static `dialog` slot. Each slot dialog returns early while another slot dialog is
 * showing, stores itself in the slot and clears it to null when its own close control runs. The
 * three registration dialogs also store their activity in `ac` and start the shared `timeCount`
 * countdown. The countdown relabels the skip text every second and, when time runs out, dismisses
 * the dialog, sets RESULT_OK and finishes the activity. The area dialog records the checked radio
 * tag in `selectStr` and passes it to a listener when it closes.
 */
package cn.velrilor.zwxt.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.velrilor.zwxt.BaseActivity;
import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.ui.auth.foreign.AuthenticationActivity;
import cn.velrilor.zwxt.ui.register.person.PersonRegisterActivity;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

public class DialogUtils {

    /**
     * Activity of the open countdown dialog; it is handed to the countdown as its activity and set
     * back to null by a skip tap or by the timer finishing.
     */
    private static BaseActivity ac;
    /**
     * Shared slot for the custom-layout dialogs. While it holds a showing dialog, every show
     * method that checks it returns without doing anything, so each close path must reset it to
     * null.
     */
    private static AlertDialog dialog;
    /**
     * Countdown of the current registration dialog, kept so a skip tap can cancel it before
     * onFinish runs.
     */
    private static TimeRegisterCount timeCount;

    /**
     * Tag of the last checked radio button in the area dialog; it is reset to "4" each time that
     * dialog opens, so an untouched dialog reports "4".
     */
    private static String selectStr = "4";

    /**
     * 设置 Dialog 宽高
     *
     * @param showDialog  对话框
     * @param dimenAmount 宽度占屏幕宽度的比例
     */
    private static void setDialogWindow(AlertDialog showDialog, float dimenAmount) {
        // When the dialog has no window, the sizing step is skipped and the dialog keeps its
        // default size.
        Window window = showDialog.getWindow();
        if (window != null) {
            // The transparent background lets the inflated layout supply its own shape instead of
            // the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            // Example: a 1080 px screen with a factor of 0.85 gives (int) 918.0 = 918 px wide; the
            // height follows the content.
            params.width = (int) (PtrLocalDisplay.SCREEN_WIDTH_PIXELS * dimenAmount);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    /**
     * 显示 警告框
     *
     * @param msg      提示语
     * @param outside  是否允许点击外部 关闭对话框
     * @param negative 选项 的可见性
     */
    public static void showDialog(Context context, String msg, boolean outside, int negative) {
        // isLiving casts to Activity, so the context must be an Activity.
        if (!isLiving(context)) return;
        // A second message that arrives while a slot dialog is showing is dropped, not queued.
        if (dialog != null && dialog.isShowing()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.layout_dialog_common, null);
        ((TextView) view.findViewById(R.id.tvMsg)).setText(msg);
        builder.setView(view);
        // With `outside` false, neither Back nor an outside tap closes the dialog, so tvNegative
        // is the only way out.
        builder.setCancelable(outside);
        dialog = builder.create();
        dialog.show();
        // `negative` goes straight to setVisibility, so it must be VISIBLE, INVISIBLE or GONE.
        // GONE together with `outside` false leaves no close control at all.
        view.findViewById(R.id.tvNegative).setVisibility(negative);
        view.findViewById(R.id.tvNegative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dialog.dismiss();
                DialogUtils.dialog.cancel();
                // Emptying the slot lets the next slot dialog open.
                DialogUtils.dialog = null;
            }
        });

        setDialogWindow(dialog, 0.85F);
    }

    /**
     * 请登录提示
     *
     * @param context  上下文
     * @param listener 监听
     */
    public static void showUserDialog(Context context, DialogInterface.OnClickListener listener) {
        // The titled alerts never touch the slot, so they can appear on top of a showing slot
        // dialog.
        if (!isLiving(context)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("\u6e29\u99a8\u63d0\u793a");
        builder.setMessage("\u624b\u673a\u53f7\u5df2\u6ce8\u518c\uff0c\u662f\u5426\u76f4\u63a5\u767b\u5f55\uff1f");
        builder.setPositiveButton("\u524d\u5f80\u767b\u5f55", listener);
        // A null listener still lets the button close the alert; the button just triggers no
        // callback.
        builder.setNegativeButton("\u53d6\u6d88", null);
        builder.create().show();
    }

    /**
     * 切换账号.
     *
     * @param context  上下文
     * @param msg      提示内容
     * @param listener 监听
     */
    public static void showSwitchDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        if (!isLiving(context)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("\u6e29\u99a8\u63d0\u793a");
        builder.setMessage(msg);
        builder.setPositiveButton("\u524d\u5f80\u767b\u5f55", listener);
        builder.setNegativeButton("\u53d6\u6d88", null);
        builder.create().show();
    }

    /**
     * 提示
     *
     * @param context 上下文
     * @param msg     提示语
     */
    public static void showCommDialog(Context context, String msg) {
        if (!isLiving(context)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("\u6e29\u99a8\u63d0\u793a");
        builder.setMessage(msg);
        builder.setPositiveButton("\u786e\u5b9a", null);
        builder.create().show();
    }

    /**
     * 显示 自动提示 框
     *
     * @param activity 当前Activity
     * @param idNumber 自动提示 内容
     */
    public static void showAutoDialog(final BaseActivity activity, String idNumber) {
        // This takes a BaseActivity because the close paths call setResult, finish and
        // launchActivity on it.
        if (activity == null || activity.isFinishing()) return;
        if (dialog != null && dialog.isShowing()) return;

        ac = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(ac);
        View view = View.inflate(ac, R.layout.layout_dialog_register, null);
        ((TextView) view.findViewById(R.id.tvNumber)).setText(idNumber);
        final TextView outTime = ((TextView) view.findViewById(R.id.tvOutTime));
        builder.setView(view);
        // Non-cancelable, so only a skip tap or the countdown can close it, and both reach the
        // dismiss listener below.
        builder.setCancelable(false);
        dialog = builder.create();
        outTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() fires the dismiss listener, which finishes the activity. The timer is
                // cancelled afterwards so its onFinish cannot run a second teardown.
                DialogUtils.dialog.dismiss();
                DialogUtils.dialog = null;
                ac = null;
                if (timeCount != null) {
                    timeCount.cancel();
                    timeCount = null;
                }
            }
        });

        // Runs on every dismissal, from the skip click or the timer's onFinish. It launches
        // AuthenticationActivity first only when the activity's local class name is contained in
        // PersonRegisterActivity's name, then always finishes with RESULT_OK (the legal register
        // screen closes on it).
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // getLocalClassName drops the app package prefix, so the check holds for the
                // person-registration screen, whose relative name is a substring of its full name.
                if (PersonRegisterActivity.class.getName().contains(activity.getLocalClassName())) {
                    activity.launchActivity(AuthenticationActivity.class, null);
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
        dialog.show();
        setDialogWindow(dialog, 0.85F);

        // The countdown starts only if the dialog actually reached the screen.
        if (dialog.isShowing()) {
            // 11000 ms in total with a tick every 1000 ms.
            timeCount = new TimeRegisterCount(11000, 1000, outTime, ac);
            timeCount.start();
        }
    }

    /**
     * 显示 人工审核提示框
     *
     * @param activity 当前Activity
     */
    public static void showArtificialDialog(final BaseActivity activity) {
        if (activity == null || activity.isFinishing()) return;
        if (dialog != null && dialog.isShowing()) return;

        ac = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(ac);
        View view = View.inflate(ac, R.layout.layout_dialog_register_02, null);
        final TextView outTime = ((TextView) view.findViewById(R.id.tvOutTime));
        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();

        outTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog has no dismiss listener, so the click handler sets the result and
                // finishes the activity itself.
                DialogUtils.dialog.dismiss();
                DialogUtils.dialog = null;
                ac = null;

                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                // Cancelling here keeps onFinish from dismissing the dialog and finishing the
                // activity again.
                if (timeCount != null) {
                    timeCount.cancel();
                    timeCount = null;
                }
            }
        });

        dialog.show();
        setDialogWindow(dialog, 0.85F);

        if (dialog.isShowing()) {
            timeCount = new TimeRegisterCount(11000, 1000, outTime, ac);
            timeCount.start();
        }
    }

    /**
     * 国籍 自动提示框
     *
     * @param activity 当前Activity
     */
    public static void showNationalityDialog(final BaseActivity activity) {
        // Same flow as showArtificialDialog, but with the nationality layout.
        if (activity == null || activity.isFinishing()) return;
        if (dialog != null && dialog.isShowing()) return;
        ac = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(ac);
        View view = View.inflate(ac, R.layout.layout_dialog_register_03, null);
        final TextView outTime = ((TextView) view.findViewById(R.id.tvOutTime));
        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();

        outTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dialog.dismiss();
                DialogUtils.dialog = null;
                ac = null;
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                if (timeCount != null) {
                    timeCount.cancel();
                    timeCount = null;
                }
            }
        });

        dialog.show();
        setDialogWindow(dialog, 0.85F);
        if (dialog.isShowing()) {
            timeCount = new TimeRegisterCount(11000, 1000, outTime, ac);
            timeCount.start();
        }
    }

    /**
     * 显示 图片提示框
     *
     * @param context  上下文
     * @param helpPath 提示语
     */
    public static void showPictureDialog(Context context, String helpPath) {
        if (!isLiving(context)) return;
        if (dialog != null && dialog.isShowing()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.layout_dialog_picture, null);
        ((TextView) view.findViewById(R.id.tvMsg)).setText(helpPath);
        builder.setView(view);
        // Non-cancelable, so tvNegative is the only exit and the only path that clears the slot.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
        view.findViewById(R.id.tvNegative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dialog.dismiss();
                DialogUtils.dialog.cancel();
                DialogUtils.dialog = null;
            }
        });

        setDialogWindow(dialog, 0.85F);
    }

    /**
     * 选择地区
     *
     * @param context  上下文
     * @param listener 监听
     */
    public static void showChoiceAreaDialog(Context context, final OnClickDataListener listener) {
        if (!isLiving(context)) return;
        if (dialog != null && dialog.isShowing()) return;
        // The reset comes before the listener is attached, so a value left over from an earlier
        // opening is never reported.
        selectStr = "4";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.layout_dialog_choice_area, null);

        RadioGroup radGroup = (RadioGroup) view.findViewById(R.id.radGroup);
        radGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                // Each radio button in the layout needs a tag; its string form becomes the
                // reported value.
                String value = radioButton.getTag().toString();
                selectStr = value;
            }
        });

        builder.setView(view);
        // The dialog stays cancelable, so Back or an outside tap closes it without calling the
        // listener. The slot then still holds a dialog that is no longer showing, so later show
        // calls still go ahead.
        dialog = builder.create();
        dialog.show();
        view.findViewById(R.id.tvNegative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dialog.dismiss();
                DialogUtils.dialog.cancel();
                DialogUtils.dialog = null;
                if (listener != null) {
                    // Reports the current selection, or "4" if nothing was checked.
                    listener.onClickDataListener(selectStr);
                }
            }
        });

        setDialogWindow(dialog, 0.85F);
    }

    /**
     * 正在注销 警告框
     */
    public static void showCancelDialog(Context context, String msg) {
        if (!isLiving(context)) return;
        // Always shows a close button and blocks closing by Back or an outside tap.
        showDialog(context, msg, false, View.VISIBLE);
    }

    /**
     * 判断 Activity 是否仍在运行
     *
     * @param context 需判断的 对象
     */
    private static boolean isLiving(Context context) {
        // A null context gives false; a context that is not an Activity makes the cast throw
        // ClassCastException.
        if (context != null && !((Activity) context).isFinishing()) {
            return true;
        }
        return false;
    }

    /**
     * Countdown behind the registration dialogs. onFinish writes DialogUtils' static fields
     * directly, doing the same teardown as a skip tap.
     */
    static class TimeRegisterCount extends CountDownTimer {

        private TextView textView;
        private BaseActivity activity;

        /**
         * @param millisInFuture    倒计时 总时间
         * @param countDownInterval 计时器 每走一步时间
         */
        public TimeRegisterCount(long millisInFuture, long countDownInterval, TextView textView, BaseActivity activity) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds; for example, 10400 ms left shows "10s" before
            // the suffix.
            textView.setText(millisUntilFinished / 1000 + "s \u8df3\u8fc7");
        }

        @Override
        public void onFinish() {
            timeCount = null;
            // For the auto dialog, this dismiss also fires its dismiss listener, which sets the
            // result and finishes the activity before the lines below repeat those steps.
            dialog.dismiss();
            dialog = null;
            ac = null;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }


    public interface onSuccess {
        void success();
    }


    public interface OnClickListener {
        void onClickListener();
    }

    /**
     * Receives the tag string of the chosen area button.
     */
    public interface OnClickDataListener {
        void onClickDataListener(String value);
    }
}
