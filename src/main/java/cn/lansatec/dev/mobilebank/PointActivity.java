/*
 * Shows a live camera preview with face boxes drawn over it. CameraPreview delivers each frame to
 * onCWPreviewFrame, which passes it to lansatecSDK. Results come back through detectFaceInfo, are
 * stored in faceInfos and faceNum, and reach FaceView through the handler on the main thread. The
 * camera starts in onResume and stops in onStop. A non-zero licence-init result shows a dialog
 * that closes the screen.
 */
package cn.lansatec.dev.mobilebank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import b.a.b_2;
import b.a.g.a_2;

import cn.lansatec.dev.mobilebank.view.FaceView;
import cn.lansatec.jni.FaceInfo;
import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.TemplatedActivity;
import cn.lansatec.libproject.camera.CameraPreview;
import cn.lansatec.libproject.util.CameraUtil;
import cn.lansatec.libproject.util.Util;

public class PointActivity extends TemplatedActivity implements a_2, CameraPreview.CWPreviewCallback {
    FaceInfo[] faceInfos;
    FaceView mFaceView;
    CameraPreview mPreview;
    TextView mTvToast;
    /**
     * Camera id passed to the preview; initView sets it to 1 when CameraUtil reports that camera,
     * otherwise 0.
     */
    int caremaId;
    b_2 lansatecSDK;
    int faceNum;
    int initRet;
    int orientation;
    /**
     * Created on the main thread with the activity, so setFaces runs where views may be updated.
     * Message 1 redraws with the latest faceInfos and faceNum.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what ==1) {
                mFaceView.setFaces(faceInfos, faceNum);

            }
        }
    };
    private void initView() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        mPreview = (CameraPreview) findViewById(R.id.preview);
        mFaceView = (FaceView) findViewById(R.id.faceview);
        mTvToast = (TextView) findViewById(R.id.tv_zhenlv);
        mPreview.setScreenOrientation(orientation);

        if (CameraUtil.isHasCamera(1)) {
            caremaId = 1;
        } else {
            caremaId = 0;
        }
        mPreview.setCaremaId(caremaId);
        int previewWidth, previewHeight, paintWidth, paintHeight;
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. There the height fills the screen
        // below the status bar and the width keeps 4:3: with 1008 px of height, the width is
        // 1008*640/480 = 1344. Otherwise the width is the screen width and the height is 4:3
        // taller: 1080 px wide gives 1440 tall. Integer division drops fractions.
        switch (orientation) {
            case 2:
                previewHeight = screenHeight - Util.getStatusBarHeight(this);
                previewWidth = previewHeight * 640 / 480;
                paintWidth = 640;
                paintHeight = 480;
                break;
            default:
                previewWidth = screenWidth;
                previewHeight = screenWidth * 640 / 480;
                paintWidth = 480;
                paintHeight = 640;
                break;
        }
        // The preview and the overlay share one layout size, so box coordinates scaled from the
        // paint size line up with the picture.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(previewWidth, previewHeight);
        mPreview.setLayoutParams(p);
        mFaceView.setLayoutParams(p);
        mFaceView.setSurfaceWH(previewWidth, previewHeight, paintWidth, paintHeight);
    }

    /**
     * A count of zero or less clears the stored faces, so the next redraw removes old boxes.
     */
    @Override
    public void detectFaceInfo(FaceInfo[] fi, int num) {
        if (num > 0) {
            faceInfos = fi;
            faceNum = num;
        } else {
            faceInfos = null;
            faceNum = 0;
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * Also stores the current orientation that initView uses to size the preview; if this has not
     * run yet, orientation is 0 and the portrait branch applies.
     */
    @Override
    protected boolean hasActionBar() {
        orientation = getResources().getConfiguration().orientation;
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Passes every preview frame, with its size, channel count, color format and pixel setting,
     * straight to lansatecSDK.
     */
    @Override
    public void onCWPreviewFrame(byte[] data, int imgW, int imgH, int imgC, int colorFormat, int pix) {
        lansatecSDK.a(data, imgW, imgH, imgC, colorFormat, pix);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point);
        setRightBtnIcon(R.drawable.btn_switch);
        initView();
        setTitle("");
        // The detector is created and configured after initView, because mPreview must exist
        // before its frame callback is set.
        lansatecSDK = new b_2();
        lansatecSDK.a(this);
        mPreview.setCWPreviewCallback(this);
        lansatecSDK.d(4086);
        lansatecSDK.a(b_2.b_3.REATIME_ANALYZE);
        // Zero means the licence was accepted; onResume checks this value each time the screen
        // resumes.
        initRet = lansatecSDK.a(this, Bulider.licence);
        getWindow().addFlags(128);
    }

    /**
     * Detaching the callback stops later frames from reaching lansatecSDK after b() has been
     * called.
     */
    @Override
    protected void onDestroy() {
        lansatecSDK.b();
        mPreview.setCWPreviewCallback(null);
        super.onDestroy();
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    /**
     * The camera starts before the licence check, so when initRet is non-zero the preview runs
     * until the dialog button is pressed and finish() is called.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPreview.cwStartCamera();
        if (initRet != 0) {
            new AlertDialog.Builder(this).setMessage(R.string.facedectfail_appid).setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }).show();
        }
    }

    @Override
    public void onRightClick(View v) {
        // Hands the camera switch to the preview before the base class handles the right-button
        // click.
        mPreview.switchCarema();
        super.onRightClick(v);
    }

    @Override
    protected void onStop() {
        mPreview.cwStopCamera();
        super.onStop();
    }

}
