/*
 * Builds and shows the app's modal dialogs: confirm prompts, a privacy-consent prompt, a
 * permission list, a QR code and a fingerprint prompt. Each public method first checks through
 * isLiving that the context is a live Activity. It then inflates a layout, wires its clickable
 * views, creates the dialog with AlertDialog.Builder, shows it and, in all but the fingerprint
 * prompt, sizes the window through setDialogWindow. Every call overwrites the shared static dialog
 * field, so that field only tracks the latest dialog. Callers get results through the nested
 * no-argument OnClickListener, which runs after the dialog is dismissed.
 */
package cn.velrilor.zwxt.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.ui.about.AuthorityAdapter;

import com.com.handy.function.qrcode.utils.QRCodeUtils;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

/**
 * @Description: 通用提示弹框处理类
 */
public class AlertDialogUtils {

    /**
     * Holds only the most recently shown dialog; each click handler below dismisses the dialog it
     * belongs to.
     */
    public static AlertDialog dialog;

    /**
     * Set by showFingerDialog to the description view of the latest fingerprint dialog, so code
     * outside this class can change its text while the dialog stays open.
     */
    public static TextView tvDes01;

    /**
     * Clears the window background so the layout's own background is what shows, then fixes the
     * width to a share of the screen and lets the height wrap its content. Every caller here
     * invokes it after show(). Returns quietly when the dialog has no window.
     */
    private static void setDialogWindow(final AlertDialog dialog, float ratio) {
        Window window = dialog.getWindow();
        if (window == null) return;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // The cast truncates; for example, a 1080 px wide screen with ratio 0.85 gives 918.0, so
        // the width is 918 px.
        params.width = (int) (PtrLocalDisplay.SCREEN_WIDTH_PIXELS * ratio);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * Two-button confirm prompt. Cancel only dismisses. Confirm dismisses and then runs the
     * callback, which may be null.
     */
    public static void alertDialog(Context context,String content,final OnClickListener onClickListener) {
        if (!isLiving(context)) return;
        // One-element holder because the anonymous listeners need a final reference, but the
        // dialog does not exist until create() below. It is filled before show(), so no click can
        // reach an empty slot.
        final AlertDialog[] shown = new AlertDialog[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.layout_alert_dialog_02, null);
        final TextView tvDefine = (TextView) view.findViewById(R.id.tvDefine);
        final TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView tvDes = (TextView) view.findViewById(R.id.tvDes);
        tvDes.setText(content);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown[0].dismiss();
            }
        });
        tvDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown[0].dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
            }
        });
        builder.setView(view);
        // The local holder keeps each handler bound to its own dialog even after a later call
        // replaces the static field.
        dialog = shown[0] = builder.create();
        dialog.show();
        setDialogWindow(dialog,0.85f);
    }

    //提示框
    public static void alertDialog(Context context,String content,final OnClickListener onPrimaryClickListener,final OnClickListener onClickListener) {
        // Same layout and flow as the single-callback version, except that cancel also reports
        // back through onPrimaryClickListener once the dialog is dismissed.
        if (!isLiving(context)) return;
        final AlertDialog[] shown = new AlertDialog[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.layout_alert_dialog_02, null);
        final TextView tvDefine = (TextView) view.findViewById(R.id.tvDefine);
        final TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView tvDes = (TextView) view.findViewById(R.id.tvDes);
        tvDes.setText(content);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown[0].dismiss();
                if (onPrimaryClickListener != null) {
                    onPrimaryClickListener.onClick();
                }
            }
        });
        tvDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown[0].dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
            }
        });
        builder.setView(view);
        dialog = shown[0] = builder.create();
        dialog.show();
        setDialogWindow(dialog,0.85f);
    }

    /**
     * Same two-callback flow as the confirm prompt above, but built on the layout_alert_dialog_03
     * view.
     */
    public static void faceAlertDialog(Context context,String content,final OnClickListener onPrimaryClickListener,final OnClickListener onClickListener) {
        if (!isLiving(context)) return;
        final AlertDialog[] shown = new AlertDialog[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.layout_alert_dialog_03, null);
        final TextView tvDefine = (TextView) view.findViewById(R.id.tvDefine);
        final TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView tvDes = (TextView) view.findViewById(R.id.tvDes);
        tvDes.setText(content);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown[0].dismiss();
                if (onPrimaryClickListener != null) {
                    onPrimaryClickListener.onClick();
                }
            }
        });
        tvDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown[0].dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
            }
        });
        builder.setView(view);
        dialog = shown[0] = builder.create();
        dialog.show();
        setDialogWindow(dialog,0.85f);
    }

    /**
     * Confirm flow built on layout_alert_dialog_04. Cancel only dismisses; confirm dismisses and
     * then runs the optional callback.
     */
    public static void alertAuthDialog(Context context,String content,final OnClickListener onClickListener) {
        if (!isLiving(context)) return;
        final AlertDialog[] shown = new AlertDialog[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.layout_alert_dialog_04, null);
        final TextView tvDefine = (TextView) view.findViewById(R.id.tvDefine);
        final TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView tvDes = (TextView) view.findViewById(R.id.tvDes);
        tvDes.setText(content);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown[0].dismiss();
            }
        });
        tvDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown[0].dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
            }
        });
        builder.setView(view);
        dialog = shown[0] = builder.create();
        dialog.show();
        setDialogWindow(dialog,0.85f);
    }

    /**
     * Single-button notice. Its one button only dismisses, and it reports no callback.
     */
    public static void alertDialog(Context context,String content) {
        if (!isLiving(context)) return;
        final AlertDialog[] shown = new AlertDialog[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.layout_alert_dialog,null);
        final TextView tvDefine=(TextView) view.findViewById(R.id.tvDefine);
        TextView tvDes = (TextView) view.findViewById(R.id.tvDes);
        tvDes.setText(content);
        tvDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown[0].dismiss();
            }
        });
        builder.setView(view);
        dialog = shown[0] = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
        setDialogWindow(dialog,0.85f);
    }

    /**
     * Privacy-consent prompt. Its text ends in a tappable policy link, and the cancel and confirm
     * views each dismiss before running their own optional callback.
     */
    public static void alertMessgeDialog(final Context mContext,final OnClickListener onCancelClickListener,final OnClickListener onClickListener) {
        if (!isLiving(mContext)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.layout_alert_dialog_messge, null);
        final TextView tvDefine = (TextView) view.findViewById(R.id.tvDefine);
        final TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView tvPolicy = (TextView) view.findViewById(R.id.tvPolicy);
        // A transparent highlight keeps a tapped link from flashing a background color.
        tvPolicy.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        //设置隐私政策链接
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        // The link spans below cover the last 6 characters, which is exactly the bracketed policy
        // title. In this 11-character text that is offsets 5 to 11, so changing the text means
        // rechecking that count.
        spannableBuilder.append("详情请查看《隐私政策》");
        spannableBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the agreement page in the in-app web view, with the policy code added as
                // the code query parameter.
                StringBuffer urlParams = new StringBuffer();
                urlParams.append("?code=").append(Constants.TFTB_PRIVACY_POLICY);
                JumpUtils.actionWebView(mContext, HttpApi.agreementUrl + urlParams.toString());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline. The link color comes from the
                // ForegroundColorSpan added next.
                ds.setUnderlineText(false);
            }
        }, spannableBuilder.length() - 6, spannableBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary)),
                spannableBuilder.length() - 6, spannableBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPolicy.setText(spannableBuilder);
        final AlertDialog[] shown = new AlertDialog[1];
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown[0].dismiss();
                if (onCancelClickListener != null) {
                    onCancelClickListener.onClick();
                }
            }
        });
        tvDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown[0].dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
            }
        });
        builder.setView(view);
        dialog = shown[0] = builder.create();
        dialog.show();
        setDialogWindow(dialog,0.85f);
    }

    /**
     * Permission notice. AuthorityAdapter renders the given strings in the list, and a single
     * confirm view dismisses the dialog and then runs the optional callback.
     */
    public static void alertAuthorityDialog(final Context mContext,String[] list,final OnClickListener onClickListener) {
        if (!isLiving(mContext)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.layout_alert_dialog_authority,null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        AuthorityAdapter adapter = new AuthorityAdapter(list);
        recyclerView.setAdapter(adapter);
        final TextView tvDefine=(TextView) view.findViewById(R.id.tvDefine);
        TextView tvDes = (TextView) view.findViewById(R.id.tvDes);
        tvDes.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        // The same last-6-character offsets cover the policy title that ends this longer text.
        spannableBuilder.append("我们将向您请求以下权限，您可选择允许或拒绝请求，拒绝后会影响部分功能的使用，详情可见《隐私政策》");
        spannableBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                StringBuffer urlParams = new StringBuffer();
                urlParams.append("?code=").append(Constants.TFTB_PRIVACY_POLICY);
                JumpUtils.actionWebView(mContext,HttpApi.agreementUrl + urlParams.toString());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, spannableBuilder.length() - 6, spannableBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary)),
                spannableBuilder.length() - 6, spannableBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDes.setMovementMethod(LinkMovementMethod.getInstance());
        tvDes.setText(spannableBuilder);
        final AlertDialog[] shown = new AlertDialog[1];
        tvDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown[0].dismiss();
                if (onClickListener != null){
                    onClickListener.onClick();
                }
            }
        });
        builder.setView(view);
        dialog = shown[0] = builder.create();
        // Back presses and outside touches cannot close it, so the confirm view, and with it the
        // callback, is the only way out.
        dialog.setCancelable(false);
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        setDialogWindow(dialog,0.85f);
    }

    /**
     * Shows a QR code for the cached share URL with the launcher icon as its centre logo. It has
     * no buttons and is closed by back press or an outside touch.
     */
    public static void qrCodeDialog(Context context) {
        if (!isLiving(context)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.qr_code_sheet, null);
        // The cast requires the launcher icon resource to resolve to a BitmapDrawable.
        BitmapDrawable bipmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher);
        Bitmap logo = bipmapDrawable.getBitmap();
        Bitmap bitmap = QRCodeUtils.createCode(context, CacheUtils.getShareData().getAppUrl(),logo,800);
        ImageView ivQrCode = view.findViewById(R.id.ivQrCode);
        ivQrCode.setImageBitmap(bitmap);
        builder.setView(view);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
        setDialogWindow(dialog,0.85f);
    }

    /**
     * No-argument callback. The dialogs above call it only after dismissing themselves.
     */
    public static interface OnClickListener {
        public void onClick();
    }

    /**
     * Fingerprint prompt. It cannot be cancelled and keeps its layout's own size. The caller's
     * listener goes straight onto the cancel view, so nothing here dismisses the dialog; the
     * listener has to do that through the static dialog field. With a null listener, the cancel
     * view gets no handler.
     */
    public static void showFingerDialog(Context context,View.OnClickListener onClickListener){
        if (!isLiving(context)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.layout_finger_print,null);
        tvDes01 = view.findViewById(R.id.tvDes01);
        final TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        if (onClickListener != null){
            tvCancel.setOnClickListener(onClickListener);
        }
        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns false for a null context or one whose Activity is finishing, so no dialog is
     * attached to a dying window. A non-null context that is not an Activity fails at the cast.
     */
    private static boolean isLiving(Context context) {
        Activity activity = (Activity) context;
        if (activity != null && !activity.isFinishing()) {
            return true;
        }
        return false;
    }
}
