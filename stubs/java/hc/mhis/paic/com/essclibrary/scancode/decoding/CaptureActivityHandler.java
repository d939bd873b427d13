/*
 * Stand-in for a missing part of the ESSC (electronic social-security card) H5 SDK, whose screen and
 * dialogs are in the tree: the scanner's decode loop: asks the camera for
 * frames, decodes them with ZXing on a worker thread, and gives the first code found to the fragment.
 */
package hc.mhis.paic.com.essclibrary.scancode.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import hc.mhis.paic.com.essclibrary.scancode.activity.CaptureFragment;
import hc.mhis.paic.com.essclibrary.scancode.camera.CameraManager;
import hc.mhis.paic.com.essclibrary.scancode.view.ViewfinderView;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan loop on the main looper, and CameraManager.init and openDriver must come first.
 * The constructor starts the preview and asks for a frame and a focus round. A FRAME goes to the
 * "decode" HandlerThread, where ZXing reads the whole frame and posts FOUND or AGAIN back here.
 * AGAIN asks for the next frame. FOUND hands the Result to fragment.handleDecode and asks for no
 * more frames until restartPreviewAndDecode. Focus keeps asking for itself. quitSynchronously
 * clears running, so late messages are dropped.
 */
public class CaptureActivityHandler extends Handler {

    private static final int FRAME = 1;
    private static final int FOCUS = 2;
    private static final int FOUND = 3;
    private static final int AGAIN = 4;

    private final CaptureFragment fragment;
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decoder;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    public CaptureActivityHandler(CaptureFragment fragment, Vector<BarcodeFormat> decodeFormats, String characterSet,
                                  ViewfinderView viewfinderView) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decoder = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
        };
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
        } catch (Exception e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        if (result != null) {
            obtainMessage(FOUND, result).sendToTarget();
        } else {
            sendEmptyMessage(AGAIN);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        switch (msg.what) {
            case FRAME:
                decoder.obtainMessage(0, msg.arg1, msg.arg2, msg.obj).sendToTarget();
                break;
            case FOCUS:
                CameraManager.get().requestAutoFocus(this, FOCUS);
                break;
            case FOUND:
                fragment.handleDecode((Result) msg.obj, null);
                break;
            case AGAIN:
                CameraManager.get().requestPreviewFrame(this, FRAME);
                break;
            default:
                break;
        }
    }

    /** Looks at the next frames again. */
    public void restartPreviewAndDecode() {
        running = true;
        CameraManager.get().requestPreviewFrame(this, FRAME);
        CameraManager.get().requestAutoFocus(this, FOCUS);
        fragment.drawViewfinder();
    }

    /** Stops the preview and the decode thread. */
    public void quitSynchronously() {
        running = false;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        removeCallbacksAndMessages(null);
    }
}
