/*
 * Weex module exposing three JS-callable methods that act on the hosting screen: switching the
 * current site, selecting a home tab and setting the status-bar text style. Each method first
 * reads the Weex instance's context and does nothing when it is null. changeTabBarIndex and
 * setStatusBarStyle then cast that context to an activity type.
 */
package com.eldero.android.product.appproject.module;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.eldero.android.complat.utils.LoginStore;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StatusBarUtil2;
import com.eldero.android.product.R;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.component.channel.HomeCenterFragment;
import com.eldero.android.product.login.LoginHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeTabModule extends WXModule {

    /**
     * 改变站点
     * @param params siteid 站点ID，jimsiteid 互动交流ID
     */
    @JSMethod
    public void changeSite(String params) throws JSONException {
        Context context = mWXSDKInstance.getContext();
        if (context == null) return;
        JSONObject jsonObject = new JSONObject(params);
        // optString yields "" for missing keys, so an absent id is saved and broadcast as an empty
        // string.
        String siteid = jsonObject.optString("siteid");
        String jimsiteid = jsonObject.optString("jimsiteid");
        // The ids are written both to LoginStore and under the same keys in SpUtils. Only after
        // that is "changeSite" posted on RxBus and the login refresh started, so subscribers
        // already see the new values.
        LoginStore.saveSiteIds(siteid, jimsiteid);
        SpUtils.getInstance().put("siteid",siteid);
        SpUtils.getInstance().put("jimsiteid",jimsiteid);
        RxBus.getInstance().post("changeSite",siteid);
        LoginHelper.refresh(context);
    }

    /**
     * 改变首页tabbar，使之激活
     * @param params index
     */
    @JSMethod
    public void changeTabBarIndex(String params) throws JSONException {
        Context context = mWXSDKInstance.getContext();
        if (context == null) return;
        JSONObject jsonObject = new JSONObject(params);
        // optInt gives 0 when "index" is missing or not numeric, so bad input targets tab 0.
        int index = jsonObject.optInt("index");
        // The cast needs the page to run in an AppCompatActivity. If the fragment in main_fram is
        // not a HomeCenterFragment, nothing happens.
        Fragment fragment = ((AppCompatActivity) context).getSupportFragmentManager().findFragmentById(R.id.main_fram);
        if (fragment instanceof HomeCenterFragment) {
            ((HomeCenterFragment) fragment).performTabClick(index);
        }
    }

    /**
     * 改变状态栏字体颜色
     * @param style 状态栏字体样式，Dark 为深色
     */
    @JSMethod
    public void setStatusBarStyle(String style) {
        Context context = mWXSDKInstance.getContext();
        if (context == null) return;
        // The match is exact and case-sensitive: "Dark" passes true, and any other value,
        // including "dark" or null, passes false.
        StatusBarUtil2.setDarkMode((Activity) context, "Dark".equals(style));
    }
}
