/*
 * Stand-in for the CloudWalk liveness/OCR SDK's builder (cn.cloudwalk.libproject.Bulider, renamed
 * here): holds the live-check settings and callbacks for LiveActivity and the OCR screens, and starts
 * them. There is no licence: licence stays empty, and the engine stand-in (b.a.b_2) refuses it.
 */
package cn.lansatec.libproject;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.lansatec.libproject.callback.FrontLiveCallback;
import cn.lansatec.libproject.callback.IDCardOcrResultCallback;

import java.util.ArrayList;
import java.util.List;

public class Bulider {

    /** The SDK licence key (none). */
    public static String licence = "";
    /** Live-check strictness. */
    public static int liveLevel = 1;
    /** true: the OCR screen hands back a picture file instead of the picture bytes. */
    public static boolean IDCardFlag = false;
    /** Told the ID card's two sides once the OCR screens are done. */
    public static IDCardOcrResultCallback mIdCardOcrResultCallback;

    static FrontLiveCallback frontLiveCallback;
    static boolean resultPage = true;
    static List<Integer> lives = new ArrayList<>();
    static int liveTime = 30;

    public Bulider setFrontLiveFace(FrontLiveCallback callback) {
        frontLiveCallback = callback;
        return this;
    }

    /** Front-end anti-spoofing on or off (the stand-in takes no decision of its own). */
    public Bulider isFrontHack(boolean on) {
        return this;
    }

    /** Server-side liveness on or off (the stand-in checks nothing on a server). */
    public Bulider isServerLive(boolean on) {
        return this;
    }

    public Bulider isResultPage(boolean show) {
        resultPage = show;
        return this;
    }

    /** Where pictures go: the stand-in keeps them in the app's files. */
    public Bulider setPublicFilePath(String path) {
        return this;
    }

    /** The actions asked (ids), how many of them, in random order or not, repeated or not, and the level. */
    public Bulider setLives(List<Integer> actions, int count, boolean random, boolean repeat, int level) {
        lives = new ArrayList<>(actions.subList(0, Math.min(count, actions.size())));
        liveLevel = level;
        return this;
    }

    public Bulider setLiveTime(int seconds) {
        liveTime = seconds;
        return this;
    }

    public void startActivity(Activity activity, Class<?> liveActivity) {
        activity.startActivity(new Intent(activity, liveActivity));
    }

    /**
     * Ends the live screen with its result: 5 = passed, 6 = not passed; shown when the result page is
     * on.
     */
    public void setFaceResult(Activity activity, int result, double score, String faceId, String message) {
        if (resultPage && activity != null) {
            Toast.makeText(activity, result == 5 ? "活体检测通过" : "活体检测未通过", Toast.LENGTH_SHORT).show();
        }
        LiveActivity.finishCurrent();
    }
}
