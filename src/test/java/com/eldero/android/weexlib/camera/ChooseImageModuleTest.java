package com.eldero.android.weexlib.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import com.alibaba.fastjson.JSONArray;
import com.eldero.android.complat.b.ComplatApplication;
import com.eldero.android.complat.widget.choose_image.MultiImageSelectorActivity;
import com.eldero.android.complat.widget.edit_image.IMGEditActivity;
import com.eldero.android.weexlib.WeexInitializer;
import com.google.gson.JsonObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.PlatformServer;
import standin.StandInServer;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(application = ComplatApplication.class)
public class ChooseImageModuleTest {

    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        Wait.settle();
        server.stop();
    }

    /** A picture picked from the album is edited, then uploaded, and the page gets its server path; the album's picture stays as it was. */
    @Test
    public void pickedPicturesAreUploaded() throws Exception {
        PlatformServer.install(server);
        WeexInitializer.initialize(RuntimeEnvironment.getApplication(), server.baseUrl() + PlatformServer.GATEWAY,
                server.baseUrl() + PlatformServer.FILE_SERVER, "", "", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page);
        AtomicReference<Object> reply = new AtomicReference<>();
        JSONArray args = new JSONArray();
        args.add("1");
        args.add((JSCallback) reply::set);
        args.add("{\"isEdit\":true}");
        WXModuleManager.callModuleMethod(instance, "DHPhotos", "choosePhotosFromLibrary", args);

        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("max_select_count", 0));
        File picture = new File(page.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] original = java.nio.file.Files.readAllBytes(picture.toPath());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        instance.onActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Intent edit = shadowOf(page).getNextStartedActivityForResult().intent;
        IMGEditActivity editor = Robolectric.buildActivity(IMGEditActivity.class, edit).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) screen.getChildAt(0)).getChildAt(2).performClick(); // 完成: the edited picture is saved
        instance.onActivityResult(6, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        Wait.until(() -> reply.get() != null);
        Map<?, ?> answer = (Map<?, ?>) reply.get();
        assertEquals("success", answer.get("result"));
        String[] paths = (String[]) ((Map<?, ?>) answer.get("data")).get("picPath");
        JsonObject stored = server.table(PlatformServer.UPLOADS).get(0);
        assertEquals("picfile", stored.get("field").getAsString());
        assertEquals(stored.get("url").getAsString(), paths[0]);
        assertTrue(stored.get("size").getAsInt() > 0);
        assertTrue(java.util.Arrays.equals(original, java.nio.file.Files.readAllBytes(picture.toPath())));
    }
}
