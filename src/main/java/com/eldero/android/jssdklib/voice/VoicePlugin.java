/*
 * Cordova plugin that records microphone audio to an MP3 file, plays audio from a path, and
 * returns a finished recording either by uploading it or as Base64. execute dispatches each
 * JavaScript action. Starting a recording goes through an SD-card check and a RECORD_AUDIO
 * permission request on the UI thread before startRecord creates the file and the recorder. The
 * fields audioFile, recorder and recording are shared by start, the two stop paths and onDestroy,
 * so a stop only acts after a start has left audioFile pointing at an existing file. Playback uses
 * the shared MediaPlayerManager player, which is reset before each use.
 */
package com.eldero.android.jssdklib.voice;

import android.Manifest;
import android.os.Environment;
import android.widget.Toast;

import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.complat.http.Http;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.http.request.UploadRequest;
import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.complat.utils.FileExists;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.audio.MediaPlayerManager;
import com.eldero.android.complat.widget.audio.Mp3Recorder;
import com.eldero.android.complat.widget.audio.TimeUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoicePlugin extends CordovaPlugin {
    /**
     * A new recorder is created for each recording; it is only stopped when audioFile exists.
     */
    private Mp3Recorder recorder;
    private MediaPlayerManager audioManager = MediaPlayerManager.getInstance();
    /**
     * File of the current recording, set by startRecord and cleared by the Base64 stop and by both
     * upload callbacks; the stop paths test whether it exists.
     */
    private File audioFile;
    /**
     * Guards startVoice against a second start; it is set only after permission is granted, and
     * cleared on stop, on start failure and in onDestroy.
     */
    private boolean recording = false;
    /**
     * Reused across uploads; each successful upload overwrites the same four keys before sending
     * the object.
     */
    private JSONObject resultJson = new JSONObject();
    /**
     * Kept so that onDestroy can dispose of a pending permission request.
     */
    private io.reactivex.disposables.Disposable permissionSubscription;

    private void resetPlayer() {
        audioManager.player.reset();
    }

    private void playAudio(String audioPath, CallbackContext callbackContext) {
        // A null or empty path is answered with success carrying a message, not with an error.
        if (audioPath == null || "".equals(audioPath)) {
            callbackContext.success("没有音频");
        } else {
            try {
                audioManager.player.reset();
                audioManager.player.setDataSource(audioPath); // 设置资源
                audioManager.player.prepareAsync(); // 装载,准备播放
                // Once preparation finishes, playback starts and the caller receives the player's
                // duration passed through TimeUtils.formatDuration.
                audioManager.player.setOnPreparedListener(mPlayer -> {
                    audioManager.player.start();
                    callbackContext.success(TimeUtils.formatDuration(audioManager.player.getDuration()));
                });
                // Resetting on completion leaves the player idle for the next playAudio or
                // stopPlayVoice.
                audioManager.player.setOnCompletionListener(mPlayer -> audioManager.player.reset());
            } catch (IOException e) {
                e.printStackTrace();
                callbackContext.error(e.toString());
            }
        }
    }

    private void startRecord(CallbackContext callbackContext) {
        recording = true;
        try {
            // A random suffix from 0 to 99 (Math.random() of 0.437 gives 43) makes it less likely
            // that two recordings with the same time string share a name.
            int randonum = (int) (Math.random() * 100);
            File audioPath = new File(PathUtils.getPublicDirPath(Environment.DIRECTORY_MUSIC) + File.separator, TimeUtils.getTimeString() + "-" + randonum + ".mp3");
            audioFile = audioPath;
            recorder = new Mp3Recorder(audioPath);
            // The caller is told recording has started once start() returns. If start() throws,
            // the flag is cleared and an error is sent.
            recorder.start();
            callbackContext.success("开始录音");
        } catch (Exception e) {
            // Clearing the flag lets a later startVoice try again.
            recording = false;
            e.printStackTrace();
            callbackContext.error(e.toString());
        }
    }

    private void requestPermissionAndRecord(CallbackContext callbackContext) {
        // Without external storage no permission is requested, and the caller gets no callback
        // result.
        if (!PathUtils.isSdCardExist()) {
            ToastUtils.showShort("SD卡不存在，请插入SD卡！");
            return;
        }
        permissionSubscription = new RxPermissions(cordova.getActivity())
                .request(new String[]{Manifest.permission.RECORD_AUDIO})
                .subscribe(granted -> {
                    // granted is true only when RECORD_AUDIO is allowed; on denial only a toast is
                    // shown.
                    if (granted) {
                        startRecord(callbackContext);
                    } else {
                        ToastUtils.showShort("您已拒绝权限，无法使用录音组件");
                    }
                });
    }

    private void stopRecord(CallbackContext callbackContext) {
        // With no existing recording file this does nothing, so the caller receives no result.
        if (audioFile != null && audioFile.exists()) {
            recording = false;
            // The recorder is stopped before uploading, so the upload reads the file after
            // recording has ended.
            recorder.stop();
            uploadAudioIfOnline(callbackContext);
        }
    }

    private void stopRecordToBase64(CallbackContext callbackContext) {
        String result;
        if (audioFile != null && audioFile.exists()) {
            recording = false;
            recorder.stop();
            try {
                String audioBase64 = FileExists.encodeFileToBase64(audioFile.getPath());
                JSONObject json = new JSONObject();
                json.put("result", "true");
                json.put("message", "");
                json.put("audioPathBase64", audioBase64);
                result = json.toString();
                // Success is sent on every path; callers check the result field, which is the
                // string "true" or "false".
                callbackContext.success(result);
            } catch (Exception e) {
                e.printStackTrace();
                result = "{\"result\":\"false\",\"message\":" + JSONObject.quote(e.toString()) + "}";
                callbackContext.success(result);
            }
        } else {
            result = "{\"result\":\"false\",\"message\":\"未开始录音\"}";
            callbackContext.success(result);
        }
        // Because the reference is cleared here, a second call reports 未开始录音, while the file
        // itself stays on disk.
        audioFile = null;
    }

    private void uploadAudioToCloud(final CallbackContext callbackContext) {
        long nowtime = System.currentTimeMillis();
        // The token is a digest of the timestamp, a fixed string and the device id; the same
        // timestamp is also sent as uniquecode.
        String token = DigestUtil.digest(nowtime + "YOUR_TOKEN_SALT" + ApiConfig.deviceId);
        if (audioFile != null && audioFile.exists()) {
            UploadRequest request = Http.newUpload(ApiConfig.fileUploadUrl);
            request.addFormPart("udid", ApiConfig.deviceId);
            request.addFormPart("uniquecode", String.valueOf(nowtime));
            request.addFormPart("tokenuuid", token);
            request.addFile("audiofile", audioFile);

            request.enqueue(new Callback2<String>() {
                @Override
                public void onFail(int errorCode, String errorMessage) {
                    //清除音频文件引用
                    audioFile = null;
                    // On failure only a toast is shown, and callbackContext gets no result.
                    ToastUtils.showShort("音频保存到云端失败！" + errorMessage);
                }

                @Override
                public void onSuccess(String response) {
                    //清除音频文件引用
                    audioFile = null;
                    if (StringUtils.isEmpty(response)) {
                        ToastUtils.showShort("音频保存到云端失败！");
                        return;
                    }
                    JSONObject responseJson = null;
                    try {
                        responseJson = new JSONObject(response);
                        // Only a code of "200" is handled; a missing code defaults to "0" and ends
                        // with no callback.
                        String code = responseJson.optString("code", "0");
                        if (code.equals("200")) {
                            // data holds a JSON string that is parsed a second time; blank data
                            // returns silently.
                            String resultStr = responseJson.optString("data", "");
                            if (StringUtils.isBlank(resultStr)) {
                                return;
                            }
                            JSONObject result = new JSONObject(resultStr);
                            String status = result.optString("result", "false");
                            // voicejson from the server is passed back to the caller as audioPath.
                            String audioPath = result.optString("voicejson", "");
                            if ("true".equals(status)) {
                                resultJson.put("result", "true");
                                resultJson.put("picPath", "");
                                resultJson.put("videoPath", "");
                                resultJson.put("audioPath", audioPath);
                                callbackContext.success(resultJson);
                            } else if ("false".equals(status)) {
                                ToastUtils.showShort("音频保存到云端失败！");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 通过判断网路状态，操作不同的方法
     */
    public void uploadAudioIfOnline(CallbackContext callbackContext) {
        // When offline, only a toast is shown and audioFile is left set.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(cordova.getActivity(), "网络连接异常！", Toast.LENGTH_SHORT).show();
            return;
        }
        uploadAudioToCloud(callbackContext);
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {

        // When the component is disabled, every action is reported as handled, so Cordova raises
        // no unknown-action error, but no callback result is sent.
        if (!ApiConfig.logEnabled) {
            ToastUtils.showShort("媒体资源组件未被开启");
            return true;
        }

        //开始录音
        if ("startVoice".endsWith(action)) {
            if (!recording) {
                // The permission dialog and the recorder start run on the UI thread.
                cordova.getActivity().runOnUiThread(() -> {
                    requestPermissionAndRecord(callbackContext);
                });
            } else {
                ToastUtils.showShort("正在录音！");
            }
            return true;
        }

        //停止录音
        if ("stopVoice".endsWith(action)) {
            stopRecord(callbackContext);
            return true;
        }

        //播放音频
        if ("playVoice".endsWith(action)) {
            // args[0] must be present; getString throws JSONException otherwise, and that
            // exception propagates out of execute.
            String audioPath = args.getString(0);
            playAudio(audioPath, callbackContext);
            return true;
        }

        //停止播放音频
        if ("stopPlayVoice".endsWith(action)) {
            // Stops playback by resetting the shared player; no callback result is sent.
            resetPlayer();
            return true;
        }

        //停止录音，返回base64字符串
        if ("stopVoiceWithBase64".endsWith(action)) {
            stopRecordToBase64(callbackContext);
            return true;
        }

        // Unknown actions return false, and Cordova reports them to the caller as invalid.
        return false;
    }

    @Override
    public void onDestroy() {
        // The recorder is stopped only when a recording file exists, matching the check in the
        // stop actions.
        if (audioFile != null && audioFile.exists() && recorder != null) {
            recorder.stop();
        }
        recording = false;
        if (permissionSubscription != null) {
            // Disposing prevents a late permission result from starting a recording after the
            // plugin is destroyed.
            permissionSubscription.dispose();
        }
        super.onDestroy();
    }
}
