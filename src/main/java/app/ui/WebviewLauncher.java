package app.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

public class WebviewLauncher {

    /**
     * Short form: sharing is off and every share field is an empty string.
     */
    public static void startWebview(Activity context, String url, String title, String isGoBack, String topType) {
        startWebview(context, url, title, isGoBack, topType, false, "", "", "", "", "");
    }

    public static void startWebview(Activity context, String url, String title, String isGoBack, String topType, boolean hasShare,
                                    String shareTitle, String shareText, String shareUrl, String imagePath, String imageUrl) {
        Intent intent = new Intent();
        // The target is named by string, so the activity must be declared in the manifest or the
        // start fails at runtime.
        intent.setComponent(new ComponentName(context, "com.eldero.android.jssdklib.intent.WebviewActivity"));
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", title);
        intent.putExtra("ISGOBACK", isGoBack);
        // Extras are read back by exact key, so the "TOP_TYOE" spelling must stay as it is.
        intent.putExtra("TOP_TYOE", topType);
        intent.putExtra("HAS_SHARE", hasShare);
        intent.putExtra("SHARE_TITLE", shareTitle);
        intent.putExtra("SHARE_TEXT", shareText);
        intent.putExtra("SHARE_URL", shareUrl);
        intent.putExtra("IMAGE_PATH", imagePath);
        intent.putExtra("IMAGE_URL", imageUrl);
        // Started without a request code, so no result comes back, unlike WeexLauncher.
        context.startActivity(intent);
    }
}
