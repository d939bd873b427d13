/*
 * A centered dialog, 80% of the screen wide, that asks for the code shown in a generated image.
 * Tapping the image replaces it with a new one. Confirming compares the trimmed input with the
 * code the shared generator reports at that moment. It shows a toast when the input is empty or
 * does not match, and on a match calls the listener and then closes. Cancel closes without calling
 * it.
 */
package com.eldero.android.complat.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.eldero.android.complat.R;
import com.eldero.android.complat.utils.CaptchaGenerator;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;

public class CaptchaDialog extends Dialog {

    private View contentView;


    private CaptchaDialog(Context context) {
        this(context, R.style.BottomSheet);
    }

    private CaptchaDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, a 1080-pixel-wide screen gives an 864-pixel dialog; the int cast drops
            // any fraction.
            lp.width = (int) (ScreenUtils.getScreenWidth() * 0.8);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
    }


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        contentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        super.setContentView(contentView);
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentView = view;
        super.setContentView(view, params);
    }

    public static class Builder {
        private Context context;
        private Builder.OnCaptchaListener listener;
        /**
         * The image currently shown, kept so it can be recycled before a new one replaces it.
         */
        private Bitmap captchaBitmap;

        public Builder(Context context) {
            this.context = context;
        }

        public CaptchaDialog.Builder setOnCaptchaListener(Builder.OnCaptchaListener l) {
            this.listener = l;
            return this;
        }

        public CaptchaDialog create() {

            // Each call builds a new dialog but reuses this builder's bitmap field.
            CaptchaDialog dialog = new CaptchaDialog(context);
            dialog.setContentView(R.layout.jm_captcha_dialog);
            // The listeners below are set on these views without null checks, so the layout must
            // contain all four.
            Button positiveBtn = dialog.findViewById(R.id.dialog_positive_btn);
            Button negativeBtn = dialog.findViewById(R.id.dialog_negative_btn);
            EditText captchaEt = dialog.findViewById(R.id.captcha_et);
            ImageView captchaIv = dialog.findViewById(R.id.captcha_iv);
            CaptchaGenerator captchaGenerator = CaptchaGenerator.getInstance();
            captchaBitmap = captchaGenerator.createBitmap();
            captchaIv.setImageBitmap(captchaBitmap);
            // The old bitmap's memory is released before a new image is generated.
            captchaIv.setOnClickListener(view -> {
                if (captchaBitmap != null) {
                    captchaBitmap.recycle();
                    captchaBitmap = null;
                }
                captchaBitmap = captchaGenerator.createBitmap();
                captchaIv.setImageBitmap(captchaBitmap);
            });
            positiveBtn.setOnClickListener(view -> {
                String captchaStr = captchaEt.getText().toString().trim();
                if (StringUtils.isEmpty(captchaStr)) {
                    ToastUtils.show("请输入图片验证码");
                } else if (!captchaStr.equals(captchaGenerator.getCode())) {
                    ToastUtils.show("图片验证码错误");
                } else {
                    // The listener is optional; a match still closes the dialog without one.
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    dialog.dismiss();
                }
            });
            negativeBtn.setOnClickListener(view -> {
                dialog.dismiss();
            });
            return dialog;
        }


        public interface OnCaptchaListener {
            void onSuccess();
        }
    }
}
