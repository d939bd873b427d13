/*
 * Face attribute screen: the user picks a photo from the gallery or camera, and it is scaled,
 * rotated upright and kept as faceBitmap. Pressing the attribute button sends that bitmap as a
 * Base64 JPEG to the face service. The gender and age of the first face returned go into the info
 * text, and its rectangle is drawn on a transparent bitmap shown in a second image view over the
 * photo. The camera file path is saved across recreation so the camera result can still be loaded.
 * Calls run in order: startAlertDialog, then onActivityResult, then setImage, then the attribute
 * click and its callback, then addRects.
 */
package cn.lansatec.dev.mobilebank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import base.util.LogHelper;

import cn.lansatec.libproject.TemplatedActivity;
import cn.lansatec.libproject.net.HttpManager;
import cn.lansatec.libproject.progressHUD.CwProgressHUD;
import cn.lansatec.libproject.util.Base64Util;
import cn.lansatec.libproject.util.ImgUtil;
import cn.lansatec.libproject.util.PreferencesUtils;
import cn.lansatec.libproject.util.ToasterUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能说明：属性分析
 */
public class AttrActivity extends TemplatedActivity implements View.OnClickListener {

    AlertDialog alertDialog;
    ImageView mIv_tianj, mIv_tianj_rect;
    Button mBt_attr;
    TextView mTv_info;
    /**
     * The camera writes its photo to this file; it is set when the camera option is chosen and
     * restored in onCreate.
     */
    File cametaImgFile;
    Bitmap faceBitmap;
    /**
     * Size of faceBitmap, reused as the overlay size so the face coordinates land on the same
     * pixel grid as the image that was sent.
     */
    int picW, picH;
    /**
     * Request codes passed to startAlertDialog and matched in onActivityResult and setImage.
     */
    private static final int REQ_PHOTO1 = 1;// 相册
    private static final int REQ_CAMERA1 = 2;// 拍照

    private void initView() {
        mIv_tianj_rect = (ImageView) findViewById(R.id.iv_tianj_rect);
        mIv_tianj = (ImageView) findViewById(R.id.iv_tianj);
        mIv_tianj.setOnClickListener(this);
        mBt_attr = (Button) findViewById(R.id.bt_attr);
        mBt_attr.setOnClickListener(this);
        mTv_info = (TextView) findViewById(R.id.tv_info);
    }

    private void setImage(int reqcode, String filePath) {
        mTv_info.setText("性别 ? 年龄 ?");
        try {
            if (reqcode == REQ_PHOTO1 || reqcode == REQ_CAMERA1) {
                // A positive EXIF rotation means the scaled bitmap is rotated upright and the
                // unrotated copy is recycled; otherwise the scaled bitmap is used as is.
                int degree = ImgUtil.readPictureDegree(filePath);
                if (degree > 0) {
                    Bitmap bitmap = ImgUtil.zoomPic(filePath, 1600,1600, Bitmap.Config.RGB_565);
                    faceBitmap = ImgUtil.rotaingImageView(degree, bitmap);
                    bitmap.recycle();
                } else {
                    faceBitmap = ImgUtil.zoomPic(filePath, 1600,1600, Bitmap.Config.RGB_565);
                }

                // faceBitmap is already null here, so the attribute button will ask for a photo,
                // while the views keep showing the previous image.
                if (faceBitmap == null) {
                    return;
                }
                picW = faceBitmap.getWidth();
                picH = faceBitmap.getHeight();
                mIv_tianj.setImageBitmap(faceBitmap);
                // The old face rectangle belongs to the previous photo, so the overlay is cleared.
                mIv_tianj_rect.setImageBitmap(null);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * 指定的宽、高，生成bitmap
     *
     * @param rects 要画出的矩形
     * @param w 宽
     * @param h 高
     * @return 画有矩形的bitmap，内存不足时为null
     */
    public Bitmap addRects(Rect[] rects, int w, int h) {
        // 画出人脸矩形区域
        Bitmap b = null;
        try {
            Paint paint = new Paint();
            paint.setColor(Color.rgb(98, 212, 68));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(9.0f);
            paint.setAlpha(180);
            // A new bitmap starts fully transparent, so only the stroked outlines show when it is
            // layered over the photo.
            b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(b);
            for (Rect rect : rects) {
                canvas.drawRect(rect, paint);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return b;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip loading and go straight to the superclass.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == REQ_PHOTO1) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        String picturePath = ImgUtil.getPath(this, selectedImage);
                        setImage(requestCode, picturePath);
                    }
                }
                if (requestCode == REQ_CAMERA1) {
                    // Relies on cametaImgFile having been set when the camera was launched, or
                    // restored after recreation.
                    setImage(requestCode, cametaImgFile.getAbsolutePath());
                }
            } catch (OutOfMemoryError e) {
                LogHelper.log("123", "onActivityResult内存溢出了");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tianj://上传照片
                startAlertDialog(REQ_PHOTO1, REQ_CAMERA1);
                break;
            case R.id.bt_attr:
                if(faceBitmap == null){
                    ToasterUtil.showToast(this,null,"请上传人脸照");
                    return;
                }
                // The image is compressed as JPEG at quality 90 and then Base64 encoded; the
                // server address comes from preferences (see onCreate).
                String enFaceImg = Base64Util.encode(ImgUtil.bitmapToByte(faceBitmap, Bitmap.CompressFormat.JPEG, 90));
                // processDialog is inherited; both callbacks below dismiss it before updating the
                // UI.
                processDialog.setLabel(getString(R.string.attr_loading)).show();
                HttpManager.cwFaceAttribute(MainActivity.faceserver, MainActivity.faceappid, MainActivity.faceappser, enFaceImg, new HttpManager.DataCallBack() {
                    @Override
                    public void requestFailure(String num) {
                        if (processDialog != null && processDialog.isShowing()) {
                            processDialog.dismiss();
                        }
                        makeToast(num);
                    }

                    @Override
                    public void requestSucess(JSONObject jsonObject) {
                        if (processDialog != null && processDialog.isShowing()) {
                            processDialog.dismiss();
                        }
                        // Only the first face is read; gender 1 shows as 男 and any other value as
                        // 女.
                        JSONArray faceDetect = jsonObject.optJSONArray("faces");
                        int faceLength = faceDetect.length();
                        StringBuilder result = new StringBuilder();
                        if (faceLength > 0) {
                            result.append("性别    " + (faceDetect.optJSONObject(0).optInt("gender") == 1 ? "男" : "女") + "    年龄    " + faceDetect.optJSONObject(0).optString("age") + "\n");
                            //获得人脸矩形框
                            int[] rectspointX = new int[faceLength];
                            int[] rectspointY = new int[faceLength];
                            int[] rectswidth = new int[faceLength];
                            int[] rectsheight = new int[faceLength];
                            rectspointX[0] = faceDetect.optJSONObject(0).optInt("x");
                            rectspointY[0] = faceDetect.optJSONObject(0).optInt("y");
                            rectswidth[0] = faceDetect.optJSONObject(0).optInt("width");
                            rectsheight[0] = faceDetect.optJSONObject(0).optInt("height");
                            Rect[] rectsbuff = new Rect[1];
                            // Width and height are turned into right and bottom edges, e.g. x=100,
                            // y=50, width=200, height=240 gives Rect(100, 50, 300, 290).
                            rectsbuff[0] = new Rect(rectspointX[0], rectspointY[0], (rectspointX[0] + rectswidth[0]), (rectspointY[0] + rectsheight[0]));
                            Bitmap faceRectBitmap = addRects(rectsbuff, picW, picH);
                            mIv_tianj_rect.setImageBitmap(faceRectBitmap);
                        }
                        // With no faces returned the placeholder text is replaced by an empty
                        // string and the overlay is left unchanged.
                        mTv_info.setText(result.toString());
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attr);
        setTitle("属性分析");
        // Overwrites the shared static server address with the saved preference, falling back to
        // its current value.
        MainActivity.faceserver = PreferencesUtils.getString(this, SetActivity.PREF_FACESERVER, MainActivity.faceserver);
        initView();
        // Restores the camera target so a camera result that arrives after recreation can still be
        // loaded.
        if (savedInstanceState != null && savedInstanceState.getString("cametaImgFile") != null) {
            cametaImgFile = new File(savedInstanceState.getString("cametaImgFile"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cametaImgFile != null) {
            outState.putString("cametaImgFile", cametaImgFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the face bitmap's pixels, then asks the runtime to collect garbage and run
        // finalizers.
        if (faceBitmap != null) {
            faceBitmap.recycle();
            faceBitmap = null;
        }
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onLeftClick(View view) {
        // The title bar's left button behaves like the back key.
        onBackPressed();
    }

    /**
     * The gallery button calls the inherited IntentPhoto helper and the camera button calls
     * intentCamera; each result comes back to onActivityResult with the matching request code.
     */
    public void startAlertDialog(final int req_photo, final int req_camera) {
        final int req_photo1 = req_photo;
        final int req_camera1 = req_camera;
        alertDialog = new AlertDialog.Builder(this)
                .setTitle("获取图片")
                .setMessage("从相机或者相册获取图片")
                .setPositiveButton("相册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        IntentPhoto(req_photo1);
                    }
                })
                .setNegativeButton("相机", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                        // The returned file is stored before the camera activity returns, so
                        // onActivityResult can load it.
                        cametaImgFile = intentCamera(req_camera1,AttrActivity.this);
                    }
                }).create();
        alertDialog.show();
    }
}
