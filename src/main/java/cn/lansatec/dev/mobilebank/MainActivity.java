package cn.lansatec.dev.mobilebank;

import android.app.Activity;

import cn.lansatec.libproject.Bulider;

/**
 * 示例首页: holds the samples' default settings (face server and its app credentials, live-check count,
 * time and threshold, server detection, saving pictures, licence); SetActivity shows and stores them.
 */
public class MainActivity extends Activity {

    public static String faceserver = "";
    public static String faceappid = "";
    public static String faceappser = "";
    public static float yuz = 0.7f;
    public static int liveCount = 3;
    public static int liveTime = 30;
    public static boolean isServerDet = false;
    public static boolean isSaveJpgDet = false;
    public static String licence = Bulider.licence;
}
