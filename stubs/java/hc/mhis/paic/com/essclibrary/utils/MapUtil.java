/*
 * Stand-in for a missing part of the ESSC (electronic social-security card) H5 SDK, whose screen and
 * dialogs are in the tree: the installed map apps ("gd" AMap, "bd" Baidu) and navigation to an address in them.
 */
package hc.mhis.paic.com.essclibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;

public class MapUtil {

    private static final String GAODE = "com.autonavi.minimap";
    private static final String BAIDU = "com.baidu.BaiduMap";

    public static ArrayList<String> mapAppList(Context context) {
        ArrayList<String> maps = new ArrayList<>();
        if (installed(context, GAODE)) {
            maps.add("gd");
        }
        if (installed(context, BAIDU)) {
            maps.add("bd");
        }
        return maps;
    }

    public static void openGaoDeMap(String address, Context context) {
        open(context, GAODE, "androidamap://keywordNavi?sourceApplication=essc&keyword=" + Uri.encode(address) + "&style=2");
    }

    public static void openBaiDuMap(String address, Context context) {
        open(context, BAIDU, "baidumap://map/geocoder?src=essc&address=" + Uri.encode(address));
    }

    private static void open(Context context, String pkg, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(pkg);
        context.startActivity(intent);
    }

    private static boolean installed(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
