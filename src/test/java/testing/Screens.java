package testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** What a start shows: the texts of a screen's visible views, and the screen drawn into target/screens. */
public final class Screens {

    private Screens() {
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** Draws the view at 1080 x 1920 into target/screens/NAME.png (needs NATIVE graphics) and returns the file. */
    public static File draw(View view, String name) throws IOException {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A finger's swipe from right to left across the view (a pager turns to its next page), and the settling after it. */
    public static void swipeLeft(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        int y = view.getHeight() / 2;
        int width = view.getWidth();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE,
                    width * (0.9f - 0.15f * i), y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, width * 0.15f, y, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        view.computeScroll(); // the frame drawn after the scroll's time
    }

    /** The system's answer to the permissions a screen asked for through RxPermissions: refused. */
    public static void refusePermissions(android.app.Activity screen, String... permissions) {
        int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        ((com.tbruyelle.rxpermissions2.RxPermissions.RequestFragment) screen.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.tbruyelle.rxpermissions2.RxPermissions.RequestFragment).findFirst().get())
                .onRequestPermissionsResult(1, permissions, results);
    }
}
