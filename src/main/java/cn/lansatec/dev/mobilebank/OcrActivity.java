/*
 * Lets the user photograph the front and back of an ID card and hands the recognised fields and
 * images to a result callback. Tapping either image view checks camera and storage permissions
 * through requestPermission, then opens OcrCameraActivity with the side's tag as the request code.
 * onActivityResult turns the returned IdCardInfo into frontJb or backJb and decodes that side's
 * image on a worker thread before showing it. The OCR button passes both JSON objects and both
 * bitmaps to Bulider.mIdCardOcrResultCallback. FLAG_CLICK blocks a second camera launch until a
 * result arrives or the activity pauses.
 */
package cn.lansatec.dev.mobilebank;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import b.a.d_2;

import cn.lansatec.jni.IdCardInfo;
import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.OcrCameraActivity;
import cn.lansatec.libproject.OcrResultActivity;
import cn.lansatec.libproject.TemplatedActivity;
import cn.lansatec.libproject.util.ImgUtil;
import cn.lansatec.libproject.util.ToasterUtil;

import org.json.JSONObject;
import org.simple.eventbus.a_2;

public class OcrActivity extends TemplatedActivity implements View.OnClickListener {


    /**
     * The request codes double as side tags: 0 is the back of the card and 1 the front, matching
     * the cases in setImage and onRequestPermissionsResult.
     */
    private static final int REQ_CAMERA2 = 0;
    private static final int REQ_CAMERA1 = 1;
    Button mBt_ocr;
    ImageView mIv_idback;
    Bitmap backBitmap;
    JSONObject backJb;
    Bitmap frontBitmap;
    JSONObject frontJb;
    ImageView mIv_idfront;
    String facePath;
    /**
     * Set when a camera launch starts, so repeated taps cannot open several cameras; it is cleared
     * in onActivityResult and onPause.
     */
    private boolean FLAG_CLICK = false;
    private boolean canGoto;

    private void initView() {

        mBt_ocr = (Button) findViewById(R.id.bt_ocr);
        mBt_ocr.setOnClickListener(this);
        mIv_idback = (ImageView) findViewById(R.id.iv_idback);
        mIv_idback.setOnClickListener(this);
        mIv_idfront = (ImageView) findViewById(R.id.iv_idfront);
        mIv_idfront.setOnClickListener(this);
        mBt_ocr = (Button) findViewById(R.id.bt_ocr);
        mBt_ocr.setOnClickListener(this);

    }

    private void setBackImg(Bitmap bitmap, JSONObject jb) {
        backBitmap = null;
        mIv_idback.setImageBitmap(backBitmap);
        backJb = null;
    }

    private void setFrontImg(Bitmap bitmap, JSONObject jb) {
        frontBitmap = null;
        mIv_idfront.setImageBitmap(frontBitmap);
        frontJb = null;
    }

    /**
     * Decodes the JPEG bytes on a new thread, stores the bitmap in the matching field and posts it
     * to the image view on the UI thread. If decoding yields null, the view keeps its previous
     * image.
     */
    private void setImage(int tag, final byte[] jpgData) {
        try {
            switch (tag) {
                case 0:
                    Thread back = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            backBitmap = BitmapFactory
                                    .decodeByteArray(jpgData, 0, jpgData.length);
                            if (backBitmap == null)
                                return;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mIv_idback.setImageBitmap(backBitmap);
                                }
                            });
                        }
                    });
                    back.start();
                    break;
                case 1:
                    Thread front = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            frontBitmap = BitmapFactory.decodeByteArray(jpgData, 0, jpgData.length);
                            if (frontBitmap == null)
                                return;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mIv_idfront.setImageBitmap(frontBitmap);
                                }
                            });
                        }
                    });
                    front.start();
                    break;
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as the byte-array overload, but the bitmap is loaded from a file path through
     * ImgUtil.
     */
    private void setImage(int tag, final String photoImgFilePath) {
        try {
            switch (tag) {
                case 0:
                    Thread back = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            backBitmap = ImgUtil.getBitmapByPath(photoImgFilePath);
                            if (backBitmap == null)
                                return;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mIv_idback.setImageBitmap(backBitmap);
                                }
                            });
                        }
                    });
                    back.start();
                    break;
                case 1:
                    Thread front = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            frontBitmap = ImgUtil.getBitmapByPath(photoImgFilePath);
                            if (frontBitmap == null)
                                return;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mIv_idfront.setImageBitmap(frontBitmap);
                                }
                            });
                        }
                    });
                    front.start();
                    break;
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    /**
     * The tag becomes the request code, so onActivityResult can tell which side the returned
     * result belongs to.
     */
    public void GoToActivity(int tag) {
        Intent intent = new Intent(this, OcrCameraActivity.class);
        intent.putExtra("LICENCE",Bulider.licence);
        if (tag == 0) {
            intent.putExtra("", 0);
        } else {
            intent.putExtra("", 1);
        }
        startActivityForResult(intent, tag);
    }

    /**
     * Handles the camera result for either side. Only RESULT_OK (-1) with a non-null Intent is
     * processed, and any exception while reading the extras is printed and ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        d_2.b("resulthere", "here");
        // Cleared before the result checks, so the image views accept taps again even when capture
        // was cancelled.
        FLAG_CLICK = false;
        if (resultCode == -1 && data != null) {
            if (requestCode == REQ_CAMERA1 || requestCode == REQ_CAMERA2) {
                try {
                    IdCardInfo idinfo = (IdCardInfo) data.getParcelableExtra("idCardInfo");

                    if (requestCode == REQ_CAMERA1) {
                        frontJb = new JSONObject();
                        // String concatenation turns a null field into the text "null" rather than
                        // leaving the value out.
                        frontJb.put("name", "" + idinfo.getName());
                        frontJb.put("", "" + idinfo.getGender());
                        frontJb.put("folk", "" + idinfo.getRace());
                        frontJb.put("cardno", "" + idinfo.getId());
                        frontJb.put("birthday", "" + idinfo.getBirth());
                        frontJb.put("address", "" + idinfo.getAddress());
                    }
                    if (requestCode == REQ_CAMERA2) {
                        backJb = new JSONObject();
                        backJb.put("authority", "" + idinfo.getAuthority());
                        backJb.put("validdate1", "" + idinfo.getValiddate1());
                        backJb.put("validdate2", "" + idinfo.getValiddate2());
                    }
                    // Chooses the image source: a saved file path from the extras when the flag is
                    // set, otherwise the JPEG bytes carried inside IdCardInfo.
                    if (Bulider.IDCardFlag) {
                        String path = data.getStringExtra(OcrCameraActivity.FILEPATH_KEY);
                        d_2.b("path", path);
                        setImage(requestCode, path);
                    } else
                        setImage(requestCode, idinfo.getJpgdata());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        a_2.a().a("cancel", "onCancel");
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ocr:
                // One recognised side is enough to continue; the side that was never captured is
                // passed on as null.
                if (frontJb != null || backJb != null) {
                    // The results are also copied into static fields on OcrResultActivity before
                    // the callback runs.
                    OcrResultActivity.frontJb = frontJb;
                    OcrResultActivity.backJb = backJb;
                    Bulider.mIdCardOcrResultCallback.onIDCardOcrDetFinished(frontJb, backJb, frontBitmap, backBitmap, this);
                } else {
                    ToasterUtil.showToast(this, null, "请上传身份证照");
                }
                break;
            case R.id.iv_idback:
                // Requests the back side (code 0) only when no other camera launch is pending.
                if (!FLAG_CLICK) {
                    FLAG_CLICK = true;
                    requestPermission(REQ_CAMERA2);
                }
                break;
            case R.id.iv_idfront:
                if (!FLAG_CLICK) {
                    FLAG_CLICK = true;

                    requestPermission(REQ_CAMERA1);
                }
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr);
        setTitle("");
        initView();
    }

    @Override
    protected void onDestroy() {
        // Bitmaps are recycled only if they exist and were not already recycled, which frees their
        // pixel memory when the screen closes.
        if (frontBitmap != null && !frontBitmap.isRecycled()) {
            frontBitmap.recycle();
            frontBitmap = null;
        }
        if (backBitmap != null && !backBitmap.isRecycled()) {
            backBitmap.recycle();
            backBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the guard so a camera launch that was interrupted does not leave the image views
        // blocked.
        FLAG_CLICK = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = true;
        // PERMISSION_GRANTED is 0, so any other value marks a denial and shows a toast naming that
        // permission. If the permissions array is empty, granted stays true.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != 0) {
                Toast.makeText(this, "" + permissions[i] + "", Toast.LENGTH_SHORT).show();
                granted = false;
            }
        }
        // The request code is the side tag passed to requestPermission, so permission and camera
        // requests share the same 0/1 numbering.
        if (granted) {
            switch (requestCode) {
                case 0:
                    GoToActivity(0);
                    break;
                case 1:
                    GoToActivity(1);
                    break;
            }

        } else
            Toast.makeText(this, "请打开权限后再试", Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both CAMERA and WRITE_EXTERNAL_STORAGE must already be granted to launch directly. Otherwise
     * both are requested with the tag as request code, and onRequestPermissionsResult resumes the
     * launch.
     */
    public void requestPermission(int tag) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            GoToActivity(tag);
        else
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, tag);
    }
}
