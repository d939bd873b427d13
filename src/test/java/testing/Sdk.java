package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the auth SDK's tests share: the screens started, and the camera app's answers. */
public final class Sdk {

    private Sdk() {
    }

    /** The next start of the screen; other starts (another app's, such as the camera's) are passed over. */
    public static Intent started(Class<?> screen) {
        Intent[] found = new Intent[1];
        Wait.until(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A plain picture of one colour. */
    public static Bitmap picture(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /** The screen's next request to the camera app (other requests are passed over). */
    private static Intent capture(Activity screen) {
        while (true) {
            Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction())) {
                return next;
            }
        }
    }

    /** The camera app answers the screen's capture request with a photo of the colour. */
    public static void photo(Activity screen, int colour) {
        shadowOf(screen).receiveResult(capture(screen), Activity.RESULT_OK, new Intent().putExtra("data", picture(colour)));
    }

    /** The live-face screen started for a face check, answered by the camera with a face of the colour. */
    public static void liveFace(int colour) {
        photo(Robolectric.buildActivity(cn.lansatec.libproject.LiveActivity.class,
                started(cn.lansatec.libproject.LiveActivity.class)).setup().get(), colour);
    }

    /**
     * The camera app writes its photo where the request says (EXTRA_OUTPUT, a file of the app's external files
     * shared through its FileProvider) and answers RESULT_OK.
     */
    public static void photoInto(Activity screen, int colour) throws IOException {
        Intent capture = capture(screen);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(screen.getExternalFilesDir(null), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(colour).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());
    }

    /**
     * The device has a camera app that takes photos into files (EXTRA_OUTPUT); the FileProvider's folders are fresh.
     */
    public static void cameraApp() throws ReflectiveOperationException {
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        freshFileProvider();
    }

    /** The support FileProvider forgets the folders an earlier test's application had (its static cache). */
    public static void freshFileProvider() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The WeChat app's answer to the program: the reply, as WeChat's SDK sends it to the program's
     * {@code <package>.wxapi.WXEntryActivity}.
     */
    public static Intent weChatAnswer(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new android.os.Bundle();
        resp.toBundle(args.bundle);
        args.content = "weixin://sendresp?appid=" + cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig.MINI_PROGRAM_WX_APPID;
        com.tencent.mm.opensdk.channel.MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    /** The support LocalBroadcastManager forgets the receivers an earlier test's screens left (its static instance). */
    public static void freshBroadcasts() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
