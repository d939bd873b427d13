/*
 * Scanning screen built on zxing that runs the camera preview through CameraManager and a
 * CaptureActivityHandler, and passes decoded text to an AnalyzeCallback. onCreate initialises
 * CameraManager and registers a connectivity receiver with this fragment as its NetWorkListener.
 * onResume opens the camera right away if the surface survived a pause, and otherwise waits for
 * surfaceCreated; initCamera then builds the handler. onPause tears the handler down and closes
 * the driver, so every resume opens the camera again. handleDecode takes each decoded Result, and
 * netFlag, set by onNoNet and onHaveNet, decides whether the result is delivered or scanning just
 * restarts. A 10-second countdown changes the tip text and finally turns it into a help button
 * that finishes the activity.
 */
package hc.mhis.paic.com.essclibrary.scancode.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import face.sdk.core.verify.net.bean.ScanResult;
import face.sdk.core.verify.net.util.LogUtil;

import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.listener.NetWorkListener;
import hc.mhis.paic.com.essclibrary.receiver.NetworkChangeReceiver;
import hc.mhis.paic.com.essclibrary.scancode.camera.CameraManager;
import hc.mhis.paic.com.essclibrary.scancode.decoding.CaptureActivityHandler;
import hc.mhis.paic.com.essclibrary.scancode.decoding.InactivityTimer;
import hc.mhis.paic.com.essclibrary.scancode.view.ViewfinderView;

import java.util.Vector;

public class CaptureFragment extends Fragment implements
        SurfaceHolder.Callback, View.OnClickListener, NetWorkListener {

    /**
     * Null until initCamera succeeds, and null again after onPause.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; onResume uses it to choose between
     * opening the camera directly and waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Handed to each new CaptureActivityHandler; onResume sets it and characterSet to null.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    /**
     * Set to true on every resume and never cleared here, so every delivered result vibrates for
     * VIBRATE_DURATION milliseconds.
     */
    private boolean vibrate;
    private CodeUtils.AnalyzeCallback analyzeCallback;
    private static final long VIBRATE_DURATION = 200L;

    private TextView mTvTips;
    private TextView mTvNoNet;
    /**
     * Starts true, so results are delivered until onNoNet first clears it.
     */
    private boolean netFlag = true;

    /*
    计时器为10S 10秒内未识别出条形码变更文案
    */
    private CountDownTimer timer = new CountDownTimer(10000, 1000) {
        @Override
        public void onTick(long l) {
            // onTick fires about once a second with the time left; once under 6000 ms, about 4 s
            // after start, the waiting tip is shown, and later ticks set the same text again.
            if (l < 6000) {
                mTvTips.setText("\u8bf7\u5bf9\u51c6\u4e8c\u7ef4\u7801/\u6761\u7801\uff0c\u8010\u5fc3\u7b49\u5f85");
            }
        }

        @Override
        public void onFinish() {
            // After the full 10 s the tip gets new text and a background, and becomes enabled; a
            // disabled view ignores clicks, so only from now on can onClick run.
            mTvTips.setText("\u672a\u626b\u63cf\u5230\u4e8c\u7ef4\u7801\uff1f\u83b7\u5f97\u5e2e\u52a9");
            mTvTips.setBackgroundResource(R.drawable.essc_corner_scanhelp);
            mTvTips.setEnabled(true);
        }
    };

    /**
     * Sets the callback notified once the camera has been initialized
     */
    public void setCameraInitCallBack(CameraInitCallBack cameraInitCallBack) {
        this.callBack = cameraInitCallBack;
    }

    /**
     * initCamera calls this on every attempt: with the thrown exception when opening fails, and
     * with null when it succeeds.
     */
    interface CameraInitCallBack {
        void callBack(Exception e);
    }

    CameraInitCallBack callBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any CameraManager.get() call in the later lifecycle methods.
        CameraManager.init(getActivity().getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());

        // The receiver registered here is unregistered in onDestroy.
        initNetWork();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is absent; only -1, or having no arguments at all,
            // selects the default layout below.
            int layoutId = bundle.getInt("layout_id");
            if (layoutId != -1) {
                // Inflated with a null root, so the layout's own root layout parameters are not
                // applied.
                layoutView = inflater.inflate(layoutId, null);
            }
        }

        if (layoutView == null) {
            layoutView = inflater.inflate(R.layout.essc_fragment_capture, null);
        }

        viewfinderView = (ViewfinderView) layoutView.findViewById(R.id.viewfinder_view);
        surfaceView = (SurfaceView) layoutView.findViewById(R.id.preview_view);
        mTvTips = layoutView.findViewById(R.id.tv_scan_tip);
        mTvNoNet = layoutView.findViewById(R.id.tv_no_net);

        mTvTips.setOnClickListener(this);
        /*
        开始不可点击 10s后利用超时回调变更文案，同时恢复可点击
        */
        mTvTips.setEnabled(false);

        surfaceHolder = surfaceView.getHolder();

        // The countdown starts with the view and not when the camera opens, so the 10 s include
        // camera start-up.
        timer.start();
        return layoutView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops it from touching the tip view after destruction, and
        // nulling the field means this instance cannot start it again.
        inactivityTimer.shutdown();
        timer.cancel();
        timer = null;

        // Unregisters the receiver from initNetWork, using the same activity it was registered
        // with.
        if (networkChangeReceiver != null) {
            getActivity().unregisterReceiver(networkChangeReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("close");
        if (handler != null) {
            // Decoding stops before the driver closes; dropping the handler makes the next
            // initCamera build a fresh one.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // If this throws, the failure goes only to callBack and the method returns before any
            // handler exists, so no decoding starts.
            CameraManager.get().openDriver(surfaceHolder);
            camera = CameraManager.get().getCamera();
        } catch (Exception ioe) {
            if (null != callBack) {
                callBack.callBack(ioe);
            }
            return;
        }

        if (null != callBack) {
            callBack.callBack(null);
        }

        // Built only when absent; onPause nulls it, so each resume after a pause gets a new
        // handler.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet, viewfinderView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            LogUtil.log("init");
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            LogUtil.log("initelse");
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // When the camera opened above in this call, the handler was already built with the values
        // held before this reset.
        decodeFormats = null;
        characterSet = null;
        vibrate = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera a second time while
        // the surface is tracked.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        if (camera != null) {
            // Only a running preview needs stopping, and the per-frame callback is cleared only
            // when the manager is not in one-shot callback mode.
            if (camera != null && CameraManager.get().isPreviewing()) {
                if (!CameraManager.get().isUseOneShotPreviewCallback()) {
                    camera.setPreviewCallback(null);
                }
                try {
                    camera.stopPreview();
                } catch (Exception e) {
                    LogUtil.log(e.toString());
                }
                // Clears the handlers on both camera callbacks and marks the preview as stopped,
                // matching the stopPreview above.
                CameraManager.get().getPreviewCallback().setHandler(null, 0);
                CameraManager.get().getAutoFocusCallback().setHandler(null, 0);
                CameraManager.get().setPreviewing(false);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void onClick(View v) {
        LogUtil.log("scan", "help");
        //跳转获取帮助处理 对扫描结果回调为H5传输具体动作

        Intent scanresintent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("scanresult", new ScanResult("002", "help"));
        scanresintent.putExtras(bundle);
        // Reachable only once the countdown has enabled the tip view; the activity returns
        // RESULT_OK with the help ScanResult under "scanresult" and closes.
        getActivity().setResult(Activity.RESULT_OK, scanresintent);
        getActivity().finish();
    }

    private IntentFilter intentFilter;
    private NetworkChangeReceiver networkChangeReceiver;

    private void initNetWork() {
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver(this);
        getActivity().registerReceiver(networkChangeReceiver, intentFilter);
    }

    /**
     * Returns null before the camera opens, after a failed open, and between onPause and the next
     * initCamera.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * 处理扫描结果
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // With a connection, each result vibrates and reports activity to the inactivity timer
        // before the callback runs; for example, a Result with empty text still vibrates but
        // reaches onAnalyzeFailed.
        if (netFlag) {
            LogUtil.log("142_handler_net");
            inactivityTimer.onActivity();
            playBeepSoundAndVibrate();
            // A null result or an empty text counts as a failed analysis.
            if (null == result || TextUtils.isEmpty(result.getText())) {
                if (analyzeCallback != null)
                    analyzeCallback.onAnalyzeFailed();
            } else {
                if (analyzeCallback != null)
                    analyzeCallback.onAnalyzeSuccess(barcode, result.getText());
            }
        } else {
            //无网络 空间也不释放 只恢复扫描
            LogUtil.log("155_handler_nonet");

            // Without a connection nothing reaches analyzeCallback; a missing handler is rebuilt
            // rather than restarted.
            if (handler != null) {
                //不为空 恢复扫描功能
                LogUtil.log("158_handler_restar");
                handler.restartPreviewAndDecode();
            } else {
                LogUtil.log("155_handler_nonet");
                handler = new CaptureActivityHandler(this, decodeFormats, characterSet, viewfinderView);
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        // vibrate is set to true on every resume, so once resumed this vibrates for 200 ms on each
        // delivered result.
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public CodeUtils.AnalyzeCallback getAnalyzeCallback() {
        return analyzeCallback;
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public void onNoNet() {
        LogUtil.log("no");
        // While false, handleDecode restarts scanning instead of delivering results, until
        // onHaveNet sets it back.
        netFlag = false;
        mTvNoNet.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHaveNet() {
        LogUtil.log("have");
        netFlag = true;
        mTvNoNet.setVisibility(View.GONE);
    }

}
