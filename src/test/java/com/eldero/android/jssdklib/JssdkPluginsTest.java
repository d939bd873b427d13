package com.eldero.android.jssdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;
import com.eldero.android.complat.b.ComplatApplication;
import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.complat.widget.qrcode.activity.CaptureActivity;
import com.eldero.android.complat.widget.choose_image.MultiImageSelectorActivity;
import com.eldero.android.jssdklib.camera.ChooseImagePlugin;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.jssdklib.intent.WebviewUrlPlugin;
import com.eldero.android.jssdklib.notification.NotificationPlugin;
import com.eldero.android.jssdklib.qrcode.QRCodePlugin;
import com.eldero.android.jssdklib.request.RequestPlugin;
import com.eldero.android.jssdklib.voice.VoicePlugin;
import com.google.gson.JsonObject;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import standin.PlatformServer;
import standin.StandInServer;
import testing.Wait;

/** The Cordova page plugins of a web container, each behind the module switch its page's config turns on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ComplatApplication.class)
public class JssdkPluginsTest {

    private StandInServer server;
    private PluginHost host;

    /** A service page of the stand-in, whose config turns on every module but "share". */
    @Before
    public void open() {
        server = StandInServer.start();
        PlatformServer.install(server);
        ApiConfig.configure(server.baseUrl() + PlatformServer.GATEWAY, server.baseUrl() + PlatformServer.FILE_SERVER, "", "", "");
        host = new PluginHost(server.baseUrl() + "/platform/h5/service/index.html");
    }

    @After
    public void stop() {
        Wait.settle();
        server.stop();
    }

    /** A page opens a new container and closes its own; a page whose config turns the module off is refused. */
    @Test
    public void webviewUrlOpensAndClosesContainers() throws Exception {
        PluginHost closed = new PluginHost(server.baseUrl() + "/platform/h5/closed/index.html");
        assertTrue(closed.exec(closed.plugin("WebviewUrlPlugin"), "showOrHiddenNav", "0", "http://127.0.0.1:9/a.html", "新页面", "0"));
        assertEquals(null, closed.lastAnswer());
        assertEquals("页面窗口控制组件未被开启", ShadowToast.getTextOfLatestToast());

        host = new PluginHost(server.baseUrl() + "/platform/h5/service/index.html");
        WebviewUrlPlugin plugin = host.plugin("WebviewUrlPlugin");
        host.exec(plugin, "showOrHiddenNav", "0", "http://127.0.0.1:9/a.html", "新页面", "0");
        Intent opened = shadowOf(host.activity).getNextStartedActivity();
        while (opened.getComponent() == null) { // the page's location request
            opened = shadowOf(host.activity).getNextStartedActivity();
        }
        assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/a.html", opened.getStringExtra(WebviewActivity.URL));
        assertEquals("打开新容器成功", host.lastAnswer());
        host.exec(plugin, "closeWebView");
        assertTrue(host.activity.isFinishing());
    }

    /** Confirm shows the page's title and message and answers the tapped button. */
    @Test
    public void confirmAnswersTappedButton() throws Exception {
        NotificationPlugin plugin = host.plugin("NotificationPlugin");
        host.exec(plugin, "confirm", "确定提交吗？", "提示", new JSONArray("[\"确定\",\"取消\"]"));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        assertEquals("确定提交吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Button cancel = findButton(dialog.getWindow().getDecorView(), "取消");
        cancel.performClick();
        assertEquals(1, new JSONObject(host.lastAnswer()).getInt("buttonIndex"));
        host.exec(plugin, "toast", "已保存");
        Wait.until(() -> "已保存".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** With the camera allowed the scanner opens, and its text is the answer. */
    @Test
    public void scanAnswersCodeText() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QRCodePlugin plugin = host.plugin("QRCodePlugin");
        host.exec(plugin, "getQRCode");
        Intent scan = host.startedForResult();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        host.deliver(scan, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.SCAN_RESULT, "code-42"));
        assertEquals("code-42", host.lastAnswer());
    }

    /** The page's request goes out with its headers as headers and its params as params. */
    @Test
    public void requestSendsHeadersAndParams() throws Exception {
        RequestPlugin plugin = host.plugin("RequestPlugin");
        host.exec(plugin, "request", server.baseUrl() + "/platform/echo", "{\"X-Token\":\"t-1\"}", "{\"q\":\"水费\"}", "get");
        Wait.until(() -> host.lastAnswer() != null);
        JSONObject echo = new JSONObject(host.lastAnswer());
        assertEquals("GET", echo.getString("method"));
        assertEquals("水费", echo.getJSONObject("params").getString("q"));
        assertEquals("t-1", echo.getJSONObject("headers").getString("x-token"));
        assertFalse(echo.getJSONObject("headers").has("q"));
    }

    /** A picture picked from the album is uploaded, and the page gets its server path. */
    @Test
    public void albumPictureIsUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChooseImagePlugin plugin = host.plugin("ChooseImagePlugin");
        host.exec(plugin, "chooseImage", 500, "", "2");
        android.support.v7.widget.RecyclerView sheet = ShadowDialog.getLatestDialog()
                .findViewById(com.eldero.android.complat.R.id.dialog_list_rv);
        sheet.measure(0, 0);
        sheet.layout(0, 0, 1000, 1000);
        sheet.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent picker = host.startedForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());

        java.io.File picture = new java.io.File(host.activity.getCacheDir(), "album.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        picked.add(picture.getPath());
        host.deliver(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Wait.until(() -> host.lastAnswer() != null);
        JSONObject answer = new JSONObject(host.lastAnswer());
        assertEquals("true", answer.getString("result"));
        assertEquals(server.table(PlatformServer.UPLOADS).get(0).get("url").getAsString(),
                answer.getJSONArray("picPath").getString(0));
    }

    /** With a card in, a recording is uploaded when it stops and the page plays it back from the server; an empty path has no audio. */
    @Test
    public void voiceIsRecordedUploadedAndPlayed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoicePlugin plugin = host.plugin("VoicePlugin");
        host.exec(plugin, "startVoice");
        Wait.until(() -> "SD卡不存在，请插入SD卡！".equals(ShadowToast.getTextOfLatestToast()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host.exec(plugin, "startVoice");
        Wait.until(() -> "开始录音".equals(host.lastAnswer()));
        java.io.File recording = ReflectionHelpers.getField(plugin, "audioFile");
        java.nio.file.Files.write(recording.toPath(), new byte[]{1, 2, 3, 4}); // what the microphone recorded
        host.exec(plugin, "stopVoice");
        Wait.until(() -> host.lastAnswer().startsWith("{"));
        String audio = new JSONObject(host.lastAnswer()).getString("audioPath");
        JsonObject stored = server.table(PlatformServer.UPLOADS).get(0);
        assertEquals("audiofile", stored.get("field").getAsString());
        assertEquals(stored.get("url").getAsString(), audio);
        assertEquals(4, stored.get("size").getAsInt());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(65_000, 10));
        host.exec(plugin, "playVoice", audio);
        Wait.until(() -> "1:05".equals(host.lastAnswer()));
        host.exec(plugin, "playVoice", "");
        assertEquals("没有音频", host.lastAnswer());
    }

    private static Button findButton(android.view.View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
