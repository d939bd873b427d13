/*
 * Backs a photo-browsing screen by sending signed requests for an article's pictures, its comment
 * count and the user's collection state, and by downloading a picture to shared storage. Each
 * public method builds parameters through a model object, calls SignedRequest.request or a
 * download request, and pushes results to the view in a Callback2. Every callback checks getView()
 * for null first, because the view may be detached by the time a response arrives. The collection
 * methods share one pattern: read the current user, stop if there is no uuid, then read "result"
 * and "message" from the JSON reply.
 */
package com.eldero.android.product.component.photobrowse;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.google.gson.Gson;
import com.eldero.android.complat.b.BasePresenter;
import com.eldero.android.complat.http.Http;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.http.request.DownloadRequest;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.utils.AppContext;
import com.eldero.android.product.R;
import com.eldero.android.product.component.favorite.FavoriteModel;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.praise.PariseModel;
import com.eldero.android.product.component.praise.PariseNumBean;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.UserModel;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the screen contract's presenter, with the view type and ActivityEvent lifecycle
 * supplied by BasePresenter.
 */
public class PhotoPresenter extends BasePresenter<PhotoConstract.View,ActivityEvent> implements PhotoConstract.Presenter{

    /**
     * Each model only turns arguments into request parameter maps. They are created once per
     * presenter and reused by every call.
     */
    private PhotoModel mPhotoModel = new PhotoModel();
    private FavoriteModel mFavoriteModel = new FavoriteModel();
    private PariseModel mPariseModel = new PariseModel();
    private UserModel userModel = new UserModel();

    /**
     * Adds the article to the user's collection under type "2". The view's collected flag becomes
     * true only when the server replies "true".
     */
    public void addCollect(InfoBean infoBean) {
        UserInfoBean usBean = userModel.getCurrentUser();
        // A missing user or an empty uuid counts as logged out, so the view is asked to show login
        // and no request is sent.
        if (usBean == null || StringUtils.isEmpty(usBean.getUuid())) {
            if (getView() != null) {
                getView().showLogin();
            }
            return;
        }
        String uuid = usBean.getUuid();
        String loginName = usBean.getLoginname();
        String nickName = usBean.getLoginname();
        String mobile = usBean.getMobile();
        // The same type "2" is used by cancelCollect and checkCollected, so all three calls refer
        // to one kind of collection.
        String collectType = "2";
        final Map<String, String> map = mFavoriteModel.requestCollect(uuid, loginName, nickName, mobile, infoBean.getInfoId(), infoBean.getInfotitle(), collectType);
        SignedRequest.request("YOUR_APP_MARK", "collect", map, new Callback2<String>() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    String result = json.optString("result", "false");
                    String msg = json.optString("message", "");
                    // A missing "result" key falls back to "false", so an incomplete reply is
                    // handled as a failure instead of throwing.
                    if ("true".equals(result)) {
                        // Shows the server's message with one word replaced before toasting it.
                        ToastUtils.show(msg.replace("添加", "收藏"));
                        if (getView() != null) {
                            getView().setCollected(true);
                        }
                    } else {
                        ToastUtils.show(StringUtils.isEmpty(msg) ? "收藏失败" : msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show("收藏失败");
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtils.show(errMsg);
            }
        });

    }

    /**
     * Removes a collection entry by its id. Unlike addCollect, a logged-out user makes this return
     * silently without a login prompt.
     */
    public void cancelCollect(String collectId) {
        UserInfoBean usBean = userModel.getCurrentUser();
        if (usBean == null || StringUtils.isEmpty(usBean.getUuid())) {
            return;
        }
        String uuid = usBean.getUuid();
        String collectType = "2";
        final Map<String, String> map = mFavoriteModel.requestCancelCollect(uuid, collectId, collectType);
        SignedRequest.request("YOUR_APP_MARK", "cancelCollect", map, new Callback2<String>() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    String result = json.optString("result", "false");
                    String msg = json.optString("message", "");
                    // On success a string resource is toasted instead of the server message. The
                    // failure branch prefers the server message and falls back to a fixed text
                    // when that message is empty.
                    if ("true".equals(result)) {
                        ToastUtils.show(R.string.favorite_cancle);
                        if (getView() != null) {
                            getView().setCollected(false);
                        }
                    } else {
                        ToastUtils.show(StringUtils.isEmpty(msg) ? "取消收藏失败" : msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show("取消收藏失败");
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtils.show(errMsg);
            }
        });
    }

    /**
     * Fetches the pictures for a resource and title, then hands the view the parsed entity
     * together with a flat list of picture URLs.
     */
    public void loadPhotos(String rescid,String titleid){
        SignedRequest.request("YOUR_APP_MARK", "pic", mPhotoModel.buildRequestParams(rescid,titleid), new Callback2<String>() {

            @Override
            public void onSuccess(String content) {
                PhotoEntity photoEntity = new Gson().fromJson(content, PhotoEntity.class);
                // Only a null picture list leads to the empty view. A present but empty list still
                // reaches showPhotos with zero URLs.
                if (photoEntity.getPics() == null) {
                    if (getView() != null) {
                        getView().showEmptyView();
                    }
                    return;
                }
                // Keeps the server's order, so index i in this list matches the i-th entry in the
                // entity's picture list.
                ArrayList<String> pic = new ArrayList<>();
                for (PhotoEntity.PicsBean photo :photoEntity.getPics()) {
                    pic.add(photo.getPicurl());
                }
                if (getView() != null) {
                    getView().showPhotos(photoEntity,pic);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // A failed request shows the empty view and toasts the error, but only when a view
                // is attached.
                if(getView()!= null){
                    getView().showEmptyView();
                    getView().toastMessage(errMsg);
                }
            }
        });
    }

    /**
     * Requests the comment count for a resource, title and page number. The page number is sent as
     * its decimal string.
     */
    public void loadCommentCount(String rescid, String titleid, int currentpage) {
        SignedRequest.request("YOUR_APP_MARK", "infocount", mPariseModel.buildPraiseParams(rescid, titleid, String.valueOf(currentpage)),
                new Callback2<String>() {
                    @Override
                    public void onSuccess(String content) {
                        PariseNumBean bean = new Gson().fromJson(content, PariseNumBean.class);
                        String commentnum = bean.getCommentnum();
                        // The count reaches the view only when it is non-empty and not "0". For
                        // example, "12" is shown, while "" or "0" leaves the view's count
                        // unchanged.
                        if(!StringUtils.isEmpty(commentnum)&&!"0".equals(commentnum)){
                            if (getView() != null) {
                                getView().showCommentCount(commentnum);
                            }
                        }
                    }

                    // Failures are ignored, so the view's comment count stays as it was.
                    @Override
                    public void onFail(int errCode, String errMsg) {
                    }
                });
    }

    /**
     * Downloads a picture into Pictures/<package name>/ on external storage and then asks the
     * media scanner to index it.
     */
    public void savePhoto(String url){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        // Names the file from the current time as yyyy-MM-dd_HH-mm-ss.jpg. Two saves within the
        // same second produce the same name.
        final String fileName = format.format(new Date())+".jpg";
        // Builds the same directory string passed to setSavePath below, joined with fileName. The
        // scan and the toast use this path, so the two strings must stay in step.
        final String filePath =  Environment.getExternalStorageDirectory().getPath() + "/Pictures/" + AppContext.getApp().getPackageName() + "/"+fileName;
        DownloadRequest mRequest = Http.newDownload(url);
        mRequest.setSavePath(Environment.getExternalStorageDirectory().getPath() + "/Pictures/" + AppContext.getApp().getPackageName() + "/");
        mRequest.setFileName(fileName);

        // The download is enqueued with the presenter's lifecycle and the DESTROY event, which
        // ties it to the activity's lifetime.
        mRequest.enqueue(getLifecycle(), ActivityEvent.DESTROY, new Callback2<File>() {
            @Override
            public void onSuccess(File content) {
                try {
                    // Before KitKat the whole storage root is announced as remounted. From KitKat
                    // on, only the single saved file is scanned.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        AppContext.getApp().sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://"
                                        + Environment.getExternalStorageDirectory())));
                    } else {
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(Uri.fromFile(new File(filePath)));
                        AppContext.getApp().sendBroadcast(scanIntent);
                    }
                } catch (Exception e) {
                    // A failed broadcast is only logged. The success toast with the path is still
                    // shown.
                    e.printStackTrace();
                }
                if(getView()!= null){
                    getView().toastMessage("保存路径为："+filePath);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if(getView()!= null){
                    getView().toastMessage("保存失败");
                }
            }
        });
    }

    /**
     * Asks whether the resource is in the user's collection and sets the view's flag from the
     * reply. A logged-out user sends no request and leaves the view untouched.
     */
    public void checkCollected(String resourceId) {
        UserInfoBean usBean = userModel.getCurrentUser();
        if (usBean == null || StringUtils.isEmpty(usBean.getUuid())) {
            return;
        }
        String uuid = usBean.getUuid();
        String collectType = "2";
        final Map<String, String> map = mFavoriteModel.requestIsCollect(uuid, resourceId, collectType);
        SignedRequest.request("YOUR_APP_MARK", "isCollected", map, new Callback2<String>() {

            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    String result = json.optString("result", "false");
                    // Any value other than "true", including a missing key that defaults to
                    // "false", sets the view's flag to not collected.
                    if ("true".equals(result)) {
                        if (getView() != null) {
                            getView().setCollected(true);
                        }
                    } else {
                        if (getView() != null) {
                            getView().setCollected(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, so the view keeps its current collected state.
            @Override
            public void onFail(int errCode, String errMsg) {
            }
        });
    }



}
