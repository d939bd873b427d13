/*
 * Runs a face-recognition screen against a remote face service, using one probe photo and up to
 * five reference faces. onCreate registers a face group whose id is kept in groupId. Each
 * reference photo, from the gallery or camera, is scaled, JPEG-encoded, Base64-encoded and sent
 * with cwCreateFace; the returned faceId is then stored in that slot's Picture by addFaceToGroup.
 * The identify button sends the probe photo to cwFaceRecg for the group, copies each returned
 * score into the Picture whose faceId matches, and posts NOTIFY to MyHandler, which writes the
 * scores into the TextViews. If group creation fails, groupId becomes null and image picking is
 * blocked; onDestroy deletes the group and recycles the bitmaps.
 */
package cn.lansatec.dev.mobilebank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lansatec.libproject.TemplatedActivity;
import cn.lansatec.libproject.net.HttpManager;
import cn.lansatec.libproject.util.Base64Util;
import cn.lansatec.libproject.util.ImgUtil;
import cn.lansatec.libproject.util.NullUtils;
import cn.lansatec.libproject.util.PreferencesUtils;
import cn.lansatec.libproject.util.ToasterUtil;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyActivity extends TemplatedActivity implements View.OnClickListener {

    /**
     * Request codes 1 to 6 are gallery picks and 7 to 12 are camera shots; onActivityResult relies
     * on this order, splitting the two kinds at REQ_PHOTO5. The unsuffixed pair is for the probe
     * photo and suffixes 1 to 5 are the reference slots.
     */
    private static final int REQ_PHOTO = 1;
    private static final int REQ_PHOTO1 = 2;
    private static final int REQ_PHOTO2 = 3;
    private static final int REQ_PHOTO3 = 4;
    private static final int REQ_PHOTO4 = 5;
    private static final int REQ_PHOTO5 = 6;
    private static final int REQ_CAMERA = 7;
    private static final int REQ_CAMERA1 = 8;
    private static final int REQ_CAMERA2 = 9;
    private static final int REQ_CAMERA3 = 10;
    private static final int REQ_CAMERA4 = 11;
    private static final int REQ_CAMERA5 = 12;
    protected static final int NOTIFY = 0;
    ImageView mIv_tianj;
    Button bt_identify;
    public TextView mTv_score1;
    public TextView mTv_score2;
    public TextView mTv_score3;
    public TextView mTv_score4;
    public TextView mTv_score5;
    public ImageView mIv_face1;
    public ImageView mIv_face2;
    public ImageView mIv_face3;
    public ImageView mIv_face4;
    public ImageView mIv_face5;
    int currentClickItem;//当前点击辅助人脸下标
    /**
     * Shared by all five reference slots; it holds only the image most recently chosen, and
     * addFace reads it, so setImage must assign it before calling addFace.
     */
    Bitmap tempfaceBitmap;//辅助人脸
    Bitmap face1Bitmap;//自身人脸
    /**
     * Set by addFace to "android_face" plus the current milliseconds, e.g. 12345 gives
     * "android_face12345"; the id that is kept afterwards is the one the server returns.
     */
    String tempFaceId;//截图人脸id
    String grouprrorMsg;//建组失败异常信息
    AlertDialog alertDialog;
    /**
     * Holds the camera output file between the dialog click and onActivityResult;
     * onSaveInstanceState and onCreate carry its path across activity recreation so the camera
     * branch can still read it.
     */
    File cametaImgFile;//相机拍照文件
    /**
     * "android" plus the creation time in milliseconds; it is set to null when the group create
     * (or delete) request fails, and startAlertDialog checks for that.
     */
    String groupId;
    /**
     * Only a weak reference to the activity is held, so a queued message does not keep a destroyed
     * activity alive.
     */
    static class MyHandler extends Handler{
        WeakReference<IdentifyActivity> mActivity;

        MyHandler(IdentifyActivity activity){
            this.mActivity = new WeakReference<IdentifyActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message content is ignored; every message rewrites the score text of each slot
            // that has a Picture.
            IdentifyActivity activity = mActivity.get();
            if(activity.picture1 != null)
                activity.mTv_score1.setText(""+activity.picture1.score);
            if(activity.picture2 != null)
                activity.mTv_score2.setText(""+activity.picture2.score);
            if(activity.picture3 != null)
                activity.mTv_score3.setText(""+activity.picture3.score);
            if(activity.picture4 != null)
                activity.mTv_score4.setText(""+activity.picture4.score);
            if(activity.picture5 != null)
                activity.mTv_score5.setText(""+activity.picture5.score);
            super.handleMessage(msg);
        }
    }
    MyHandler myHandler;
    private Picture picture1;
    private Picture picture2;
    private Picture picture3;
    private Picture picture4;
    private Picture picture5;

    /**
     * One reference slot: faceId is the id returned by the face service and matched against
     * recognition results; score is "" until a recognition result names that faceId.
     */
    class Picture{
        public String faceId;
        public String score="";
    }

    /**
     * Shows the progress dialog, which addFaceToGroup dismisses on success and requestFailure
     * dismisses on failure. The image sent is tempfaceBitmap as JPEG at quality 90,
     * Base64-encoded, into the current groupId.
     */
    private void addFace(final int reqCode,final ImageView mIv_face){
        processDialog.setLabel(getString(R.string.addface_loading)).show();
        tempFaceId = "android_face"+System.currentTimeMillis();
        byte[] faceStr = ImgUtil.bitmapToByte(tempfaceBitmap, Bitmap.CompressFormat.JPEG, 90);
        String picture = Base64Util.encode(faceStr);
        HttpManager.cwCreateFace(MainActivity.faceserver, MainActivity.faceappid, MainActivity.faceappser, tempFaceId, groupId, picture, "人脸", new HttpManager.DataCallBack() {
            @Override
            public void requestFailure(String s) {
                if(processDialog != null && processDialog.isShowing()){
                    processDialog.dismiss();
                }
                makeToast(s);
                // Failure undoes what setImage did: the slot's image is cleared and its Picture is
                // dropped, so the identify check and the score updates skip this slot.
                mIv_face.setImageBitmap(null);
                switch (reqCode) {
                    case REQ_PHOTO1:
                    case REQ_CAMERA1:
                        picture1 = null;
                        break;
                    case REQ_PHOTO2:
                    case REQ_CAMERA2:
                        picture2 = null;
                        break;
                    case REQ_PHOTO3:
                    case REQ_CAMERA3:
                        picture3 = null;
                        break;
                    case REQ_PHOTO4:
                    case REQ_CAMERA4:
                        picture4 = null;
                        break;
                    case REQ_PHOTO5:
                    case REQ_CAMERA5:
                        picture5 = null;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void requestSucess(JSONObject jsonObject) {
                try {
                    // getString throws when the key is absent, which reaches the catch below; an
                    // empty value is handled by the else branch, so every bad reply runs the same
                    // cleanup as a network failure.
                    String faceId = jsonObject.getString("faceId");
                    if (!TextUtils.isEmpty(faceId)){
                        // The server's faceId, not tempFaceId, is what gets stored, so recognition
                        // results are matched against the id the service knows.
                        addFaceToGroup(groupId, faceId, reqCode);
                        mIv_face.setImageBitmap(tempfaceBitmap);
                    } else {
                        requestFailure("faceId为空");
                    }
                } catch (JSONException e) {
                    requestFailure("解析数据异常." +e.getMessage());
                }
            }
        });
    }
    /**
     * Binds the probe image, the identify button and five pairs of score TextView and face
     * ImageView; onClick tells the clickable views apart by their ids.
     */
    private void initView(){
        mIv_tianj = (ImageView) findViewById(R.id.iv_tianjia);
        mIv_tianj.setOnClickListener(this);
        bt_identify = (Button) findViewById(R.id.bt_identify);
        bt_identify.setOnClickListener(this);
        mTv_score1 = (TextView) findViewById(R.id.tv_score1);
        mIv_face1 = (ImageView) findViewById(R.id.iv_face1);
        mIv_face1.setOnClickListener(this);
        mTv_score2 = (TextView) findViewById(R.id.tv_score2);
        mIv_face2 = (ImageView) findViewById(R.id.iv_face2);
        mIv_face2.setOnClickListener(this);
        mTv_score3 = (TextView) findViewById(R.id.tv_score3);
        mIv_face3 = (ImageView) findViewById(R.id.iv_face3);
        mIv_face3.setOnClickListener(this);
        mTv_score4 = (TextView) findViewById(R.id.tv_score4);
        mIv_face4 = (ImageView) findViewById(R.id.iv_face4);
        mIv_face4.setOnClickListener(this);
        mTv_score5 = (TextView) findViewById(R.id.tv_score5);
        mIv_face5 = (ImageView) findViewById(R.id.iv_face5);
        mIv_face5.setOnClickListener(this);

    }
    /**
     * Any new image clears the shown scores first, because they refer to the previous set of
     * faces. Each branch reads the photo's stored rotation, loads it with 1600 by 1600 bounds in
     * RGB_565 (two bytes per pixel), and rotates it only when the angle is positive.
     */
    private void setImage(int reqCode,String picturePath){
        clearIdentifyScore();
        switch (reqCode){
            case REQ_PHOTO:
            case REQ_CAMERA:
                int angle = ImgUtil.readPictureDegree(picturePath);
                if(angle>0){
                    face1Bitmap = ImgUtil.rotaingImageView(angle, ImgUtil.zoomPic(picturePath, 1600, 1600, Bitmap.Config.RGB_565));
                }else{
                    face1Bitmap = ImgUtil.zoomPic(picturePath, 1600, 1600, Bitmap.Config.RGB_565);
                }
                // A null bitmap returns before touching the view, so the previous probe image
                // stays. The probe slot is never uploaded; it is only sent when identify is
                // pressed.
                if(face1Bitmap==null) return;
                mIv_tianj.setImageBitmap(face1Bitmap);
                break;
            case REQ_PHOTO1:
            case REQ_CAMERA1:
                int angle2 = ImgUtil.readPictureDegree(picturePath);
                if(angle2>0){
                    tempfaceBitmap = ImgUtil.rotaingImageView(angle2, ImgUtil.zoomPic(picturePath, 1600, 1600, Bitmap.Config.RGB_565));
                }else{
                    tempfaceBitmap = ImgUtil.zoomPic(picturePath, 1600, 1600, Bitmap.Config.RGB_565);
                }
                // On a null decode nothing is shown and no upload starts, so the slot keeps its
                // previous Picture.
                if(tempfaceBitmap==null) return;
                mIv_face1.setImageBitmap(tempfaceBitmap);
                // The image is shown at once; if the upload fails, addFace's failure path clears
                // it again.
                addFace(reqCode,mIv_face1);
                break;
            case REQ_PHOTO2:
            case REQ_CAMERA2:
                int angle3 = ImgUtil.readPictureDegree(picturePath);
                if(angle3>0){
                    tempfaceBitmap = ImgUtil.rotaingImageView(angle3, ImgUtil.zoomPic(picturePath, 1600, 1600, Bitmap.Config.RGB_565));
                }else{
                    tempfaceBitmap = ImgUtil.zoomPic(picturePath, 1600, 1600, Bitmap.Config.RGB_565);
                }
                if(tempfaceBitmap==null) return;
                mIv_face2.setImageBitmap(tempfaceBitmap);
                addFace(reqCode,mIv_face2);
                break;
            case REQ_PHOTO3:
            case REQ_CAMERA3:
                int angle4 = ImgUtil.readPictureDegree(picturePath);
                if(angle4>0){
                    tempfaceBitmap = ImgUtil.rotaingImageView(angle4, ImgUtil.zoomPic(picturePath, 1600, 1600, Bitmap.Config.RGB_565));
                }else{
                    tempfaceBitmap = ImgUtil.zoomPic(picturePath, 1600, 1600, Bitmap.Config.RGB_565);
                }
                if(tempfaceBitmap==null) return;
                mIv_face3.setImageBitmap(tempfaceBitmap);
                addFace(reqCode,mIv_face3);
                break;
            case REQ_PHOTO4:
            case REQ_CAMERA4:
                int angle5 = ImgUtil.readPictureDegree(picturePath);
                if(angle5>0){
                    tempfaceBitmap = ImgUtil.rotaingImageView(angle5, ImgUtil.zoomPic(picturePath, 1600, 1600, Bitmap.Config.RGB_565));
                }else{
                    tempfaceBitmap = ImgUtil.zoomPic(picturePath, 1600, 1600, Bitmap.Config.RGB_565);
                }
                if(tempfaceBitmap==null) return;
                mIv_face4.setImageBitmap(tempfaceBitmap);
                addFace(reqCode,mIv_face4);
                break;
            case REQ_PHOTO5:
            case REQ_CAMERA5:
                int angle6 = ImgUtil.readPictureDegree(picturePath);
                if(angle6>0){
                    tempfaceBitmap = ImgUtil.rotaingImageView(angle6, ImgUtil.zoomPic(picturePath, 1600, 1600, Bitmap.Config.RGB_565));
                }else{
                    tempfaceBitmap = ImgUtil.zoomPic(picturePath, 1600, 1600, Bitmap.Config.RGB_565);
                }
                if(tempfaceBitmap==null) return;

                mIv_face5.setImageBitmap(tempfaceBitmap);
                addFace(reqCode,mIv_face5);
                break;
        }
    }
    /**
     * 添加人脸到人脸组
     * @param tempGroupId
     * @param faceId
     */
    protected void addFaceToGroup(final String tempGroupId, String faceId, int reqCode) {
        // Called only from addFace's success path. It closes the progress dialog and records the
        // new faceId in the slot for reqCode; unknown codes change nothing.
        final String tempFaceId = faceId;
        if(processDialog != null && processDialog.isShowing()){
            processDialog.dismiss();
        }
        switch (reqCode){
            case REQ_PHOTO1:
            case REQ_CAMERA1:
                // An existing Picture is reused, so its faceId is replaced and its score cleared here.
                if(picture1==null){
                    picture1 = new Picture();
                }
                picture1.faceId = tempFaceId;
                picture1.score = "";
                break;
            case REQ_PHOTO2:
            case REQ_CAMERA2:
                if(picture2==null){
                    picture2 = new Picture();
                }
                picture2.faceId = tempFaceId;
                picture2.score = "";
                break;
            case REQ_PHOTO3:
            case REQ_CAMERA3:
                if(picture3==null){
                    picture3 = new Picture();
                }
                picture3.faceId = tempFaceId;
                picture3.score = "";
                break;
            case REQ_PHOTO4:
            case REQ_CAMERA4:
                if(picture4==null){
                    picture4 = new Picture();
                }
                picture4.faceId = tempFaceId;
                picture4.score = "";
                break;
            case REQ_PHOTO5:
            case REQ_CAMERA5:
                if(picture5==null){
                    picture5 = new Picture();
                }
                picture5.faceId = tempFaceId;
                picture5.score = "";
                break;
            default:
                break;
        }
    }
    /**
     * Clears only the TextViews of slots that have a Picture; the score strings held in each
     * Picture are left as they are.
     */
    public void clearIdentifyScore(){
        if(picture1 != null)
            mTv_score1.setText("");
        if(picture2 != null)
            mTv_score2.setText("");
        if(picture3 != null)
            mTv_score3.setText("");
        if(picture4 != null)
            mTv_score4.setText("");
        if(picture5 != null)
            mTv_score5.setText("");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks leave everything unchanged.
        if(resultCode == RESULT_OK){
            // Example: code 3 (REQ_PHOTO2) takes the gallery URI, turns it into a file path and
            // updates slot 2; code 9 (REQ_CAMERA2) instead uses the saved camera file and also
            // lands on slot 2.
            if(requestCode<=REQ_PHOTO5){
                Uri uri = data.getData();
                if(uri!=null){
                    setImage(requestCode, ImgUtil.getPath(IdentifyActivity.this, uri));
                }
            }
            if(requestCode>REQ_PHOTO5){
                setImage(requestCode, cametaImgFile.getAbsolutePath());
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
        int id = v.getId();
        if(id == R.id.bt_identify){
            // Identify needs both the probe bitmap and at least one reference slot that has a
            // Picture; a slot whose upload failed has no Picture and does not count.
            boolean isAtLeastExists = picture1!=null || picture2!=null|| picture3!=null|| picture4!=null || picture5!=null;
            if(NullUtils.isNull(face1Bitmap) || !isAtLeastExists){
                ToasterUtil.showToast(this,null, "请上传人脸");
            }else{
                processDialog.setLabel(getString(R.string.identify_loading)).show();
                byte[] faceStr = ImgUtil.bitmapToByte(face1Bitmap, Bitmap.CompressFormat.JPEG, 90);
                String picture = Base64Util.encode(faceStr);
                HttpManager.cwFaceRecg(MainActivity.faceserver, MainActivity.faceappid, MainActivity.faceappser, groupId, picture, 10000, new HttpManager.DataCallBack() {
                    @Override
                    public void requestFailure(String s) {
                        if(processDialog != null && processDialog.isShowing())
                            processDialog.dismiss();
                        makeToast(s);
                    }

                    @Override
                    public void requestSucess(JSONObject jsonObject) {
                        if(processDialog != null && processDialog.isShowing())
                            processDialog.dismiss();
                        // Each entry in "faces" carries a faceId and a score. Entries whose faceId
                        // matches no slot are ignored, and a slot with no match keeps its old
                        // score string.
                        JSONArray optJSONArray = jsonObject.optJSONArray("faces");
                        int size = optJSONArray.length();
                        for(int i=0;i<size;i++){
                            JSONObject faceObj = optJSONArray.optJSONObject(i);
                            String faceId = faceObj.optString("faceId");
                            String score = faceObj.optString("score");
                            // equals is called on the returned id, so a slot whose faceId is null
                            // simply never matches.
                            if(picture1!=null && faceId.equals(picture1.faceId))
                                picture1.score = score;
                            if(picture2!=null && faceId.equals(picture2.faceId))
                                picture2.score = score;
                            if(picture3!=null && faceId.equals(picture3.faceId))
                                picture3.score = score;
                            if(picture4!=null && faceId.equals(picture4.faceId))
                                picture4.score = score;
                            if(picture5!=null && faceId.equals(picture5.faceId))
                                picture5.score = score;

                        }
                        // The scores are written into the Picture objects here and shown only when
                        // MyHandler handles NOTIFY.
                        myHandler.sendEmptyMessage(NOTIFY);
                    }
                });
            }
        }else if(id==R.id.iv_tianjia){
            // Each view id maps to its own gallery and camera request codes; the probe image uses
            // the unsuffixed pair.
            startAlertDialog(REQ_PHOTO, REQ_CAMERA);
        }else if (id==R.id.iv_face2){
            startAlertDialog(REQ_PHOTO2, REQ_CAMERA2);
        }else if (id==R.id.iv_face3){
            startAlertDialog(REQ_PHOTO3, REQ_CAMERA3);
        }else if (id==R.id.iv_face4){
            startAlertDialog(REQ_PHOTO4, REQ_CAMERA4);
        }else if (id==R.id.iv_face5){
            startAlertDialog(REQ_PHOTO5, REQ_CAMERA5);
        }else if(id==R.id.iv_face1){
            startAlertDialog(REQ_PHOTO1, REQ_CAMERA1);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify);
        setTitle("人脸识别");
        // The server address saved in preferences, if any, replaces the static
        // MainActivity.faceserver before any request is made, so every later call in this screen
        // uses it.
        MainActivity.faceserver = PreferencesUtils.getString(this, SetActivity.PREF_FACESERVER, MainActivity.faceserver);
        initView();
        myHandler = new MyHandler(this);
        // A new group is made for each activity instance; requests that upload or recognise faces
        // all target this id.
        groupId = "android"+System.currentTimeMillis();
        //创建人脸组
        HttpManager.cwCreateGroup(MainActivity.faceserver, MainActivity.faceappid, MainActivity.faceappser, groupId, "android", new HttpManager.DataCallBack() {
            @Override
            public void requestFailure(String s) {
                // Keeping groupId null is what makes startAlertDialog refuse to open the picker
                // and close the screen.
                grouprrorMsg = s;
                groupId = null;
            }

            @Override
            public void requestSucess(JSONObject jsonObject) {
            }
        });
        // Restores the camera file path written by onSaveInstanceState, so a camera result
        // delivered after recreation still finds its image.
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
        //删除人脸组
        HttpManager.cwDelGroup(MainActivity.faceserver, MainActivity.faceappid, MainActivity.faceappser, groupId, "android", new HttpManager.DataCallBack() {
            @Override
            public void requestFailure(String s) {
                grouprrorMsg = s;
                groupId = null;
            }

            @Override
            public void requestSucess(JSONObject jsonObject) {
            }
        });
        // Both bitmaps are recycled and nulled so nothing in this activity uses them after
        // destruction.
        if(face1Bitmap!=null){
            face1Bitmap.recycle();
            face1Bitmap = null;
        }
        if(tempfaceBitmap!=null){
            tempfaceBitmap.recycle();
            tempfaceBitmap = null;
        }
        System.gc();
        Runtime.getRuntime().runFinalization();//强制调用已经失去引用对象的finallize方法
        System.gc();
        super.onDestroy();
    }
    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    /**
     * Asks where to take the image from for one slot: req_photo is passed to IntentPhoto and
     * req_camera to intentCamera, and onActivityResult later tells gallery and camera results
     * apart by code range.
     */
    public void startAlertDialog(final int req_photo,final int req_camera){

        // With no group, faces cannot be added or recognised, so the user can only confirm and the
        // activity finishes.
        if(groupId==null){
            new AlertDialog.Builder(IdentifyActivity.this)
            .setTitle("人脸组创建失败")
            .setMessage("人脸组创建失败,请重启人脸识别!")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }).show();
            return;
        }
        // The positive button is the album (gallery) and the negative one the camera; either
        // choice needs groupId to be non-null, which the check above ensures.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle("获取图片")
                .setMessage("从相机或者相册获取图片")
                .setPositiveButton("相册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IntentPhoto(req_photo);
                    }
                })
                .setNegativeButton("相机", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The File returned here is kept so onActivityResult can decode the photo
                        // from its absolute path for codes above REQ_PHOTO5.
                        cametaImgFile = intentCamera(req_camera, IdentifyActivity.this);
                    }
                })
                .create();
        alertDialog.show();
    }
}
