/*
 * Shows a bottom dialog that lets the user pick a picture from the gallery, take a photo or
 * cancel, and passes the two upload callbacks it was built with to UploadFileUtils. onCreateView
 * styles the window and inflates the layout, and onStart sizes the window. The cancle flag links
 * onClick and onDismiss, so a cancel is reported to the callbacks only once: either by the cancel
 * button directly, or by onDismiss when the dialog closes any other way, such as a touch outside.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.TextView;

import face.sdk.core.verify.net.util.LogUtil;

import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.utils.UploadFileUtils;

@SuppressLint("ValidFragment")
public class UpLoadPicSelectDialog extends DialogFragment implements View.OnClickListener {
    private View mDialog;
    private TextView mTvUlpPhoto;
    private TextView mTvUlpTakephoto;
    private TextView mTvMapCancle;

    /**
     * Either callback may be null, for example after the system re-creates the dialog through the
     * no-argument constructor; both are passed on as they are.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * The system re-creates the dialog (after a rotation or a restore) through this constructor; the
     * callbacks of the page it was shown for are gone then, so both stay null.
     */
    public UpLoadPicSelectDialog() {
    }

    @SuppressLint("ValidFragment")
    public UpLoadPicSelectDialog(ValueCallback<Uri> uploadCallbackBelow, ValueCallback<Uri[]> uploadCallbackAboveL) {
        this.mUploadCallbackBelow = uploadCallbackBelow;
        this.mUploadCallbackAboveL = uploadCallbackAboveL;
    }

    private void initView(View view) {
        mTvUlpPhoto = view.findViewById(R.id.tv_ulp_photo);
        mTvUlpPhoto.setOnClickListener(this);
        mTvUlpTakephoto = view.findViewById(R.id.tv_ulp_takephoto);
        mTvUlpTakephoto.setOnClickListener(this);
        mTvMapCancle = view.findViewById(R.id.tv_map_cancle);
        mTvMapCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ulp_photo) {
            LogUtil.log("xiangce");
            UploadFileUtils.upLoadPic(getActivity(), getActivity(), mUploadCallbackBelow, mUploadCallbackAboveL);
        } else if (v.getId() == R.id.tv_ulp_takephoto) {
            LogUtil.log("zhaoxiang");
            UploadFileUtils.upLoadTakePhoto(getActivity(), getActivity(), mUploadCallbackBelow, mUploadCallbackAboveL);
        } else {
            // A click from any other view returns without setting the flag or closing the dialog.
            if (v.getId() != R.id.tv_map_cancle) {
                return;
            }
            UploadFileUtils.upLoadCancle(mUploadCallbackBelow, mUploadCallbackAboveL);
        }
        // This is set before dismiss(), because dismissing leads to onDismiss, which reads this
        // flag to decide whether to report a cancel.
        cancle = true;
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(true);

            Window window = getDialog().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }

        mDialog = inflater.inflate(R.layout.essc_dialog_uploadpic, container);
        initView(mDialog);
        return mDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
        }
    }

    /**
     * Stays false until a handled option is clicked; while it is false, onDismiss treats the close
     * as a cancel.
     */
    private boolean cancle = false;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        //取消时重新赋值
        LogUtil.log("==============dissmiss===============");
        // Only closes not caused by an option reach this call, such as a touch outside or the back
        // key. The cancel button has already reported through upLoadCancle in onClick.
        if (!cancle) {
            LogUtil.log("==============dissmisscancle===============");
            UploadFileUtils.upLoadCancle(mUploadCallbackBelow, mUploadCallbackAboveL);
        }
    }
}
