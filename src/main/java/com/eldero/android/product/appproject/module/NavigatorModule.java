/*
 * Opens target screens from a JSON description by overriding the Weex navigator's openActivity.
 * The routing fields sit in a nested "params" object. openActivity checks linkType "web" first;
 * otherwise it matches nativeModule against a fixed set of names. Matches lead to native
 * activities, Weex bundle pages built from the stored "weexBundleUrl" prefix, a street or map
 * view, or a WeChat mini program. Two private parsers copy JSON string fields into InfoBean and
 * ResourceBean for the "kutu" and "infoList" routes. Unknown names and a missing nested object do
 * nothing.
 */
package com.eldero.android.product.appproject.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.torromex.sccaauthsdk.activity.LoginActivity;

import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.message.MessageActivity;
import com.eldero.android.product.component.photobrowse.PhotoBrowseActivity;
import com.eldero.android.product.component.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.component.traffic.lbsStreet.LBSStreetActivity;
import com.eldero.android.product.widget.NewWebviewActivity;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.eldero.android.weexlib.navigator.WXNavigatorModule;
import com.taobao.weex.WXSDKEngine;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 导航模块，支持打开微信小程序
 */
public class NavigatorModule extends WXNavigatorModule {

    private void openWxXcx(final JSONObject params, Context context) {
        String xcx_id = params.optString("xcx_id", "");
        String xcx_url = params.optString("xcx_url", "");
        String xcx_model = params.optString("xcx_model", "");

        // Without a mini program id, nothing is sent and the caller gets no signal.
        if (StringUtils.isEmpty(xcx_id)) {
            return;
        }
        IWXAPI XcxApi = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = xcx_id;
        if (!StringUtils.isEmpty(xcx_url)) {
            req.path = xcx_url;
        }
        // 0 正式版，1 开发版，2 体验版
        if (StringUtils.isEmpty(xcx_model)|| xcx_model.equals("RELEASE")) {
            req.miniprogramType = 0;
        }else if (xcx_model.equals("TEST")) {
            req.miniprogramType = 1;
        }else if (xcx_model.equals("PREVIEW")){
            req.miniprogramType = 2;
        }else {
            req.miniprogramType = 0;
        }
        XcxApi.sendReq(req);
    }

    /**
     * Builds an InfoBean from the flat JSON of a "kutu" link. optString yields "" for absent keys,
     * so every string setter receives a non-null value.
     */
    private InfoBean parserInfoBean(JSONObject jsonObject) {
        InfoBean infoBean = new InfoBean();
        infoBean.setInfoType(jsonObject.optString("infotype"));
        infoBean.setInfotitle(jsonObject.optString("titletext"));
        infoBean.setAddress(jsonObject.optString("address"));
        infoBean.setAudiotime(jsonObject.optString("audiotime"));
        infoBean.setAudiourl(jsonObject.optString("audiourl"));
        infoBean.setImageurl(jsonObject.optString("imageurl"));
        infoBean.setListType(jsonObject.optString("listtype"));
        infoBean.setPoiLocation(jsonObject.optString("poilocation"));
        infoBean.setPoitype(jsonObject.optString("poitype"));
        infoBean.setSendtime(jsonObject.optString("sendtime"));
        infoBean.setSource(jsonObject.optString("source"));
        infoBean.setSubTilte(jsonObject.optString("subtitle"));
        infoBean.setTagcolor(jsonObject.optString("tagcolor"));
        infoBean.setTagname(jsonObject.optString("tagname"));
        infoBean.setTime(jsonObject.optString("time"));
        // The JSON key "titleid" supplies the info id.
        infoBean.setInfoId(jsonObject.optString("titleid"));
        // A non-empty "titlesubtext" overrides the "subtitle" value set above, so the order of the
        // two setters matters.
        if (!TextUtils.isEmpty(jsonObject.optString("titlesubtext"))) {
            infoBean.setSubTilte(jsonObject.optString("titlesubtext"));
        }
        infoBean.setUrl(jsonObject.optString("url"));
        infoBean.setZname(jsonObject.optString("zname"));
        infoBean.setZtid(jsonObject.optString("ztid"));
        // Numeric fields are parsed only when present and non-empty. A non-numeric value such as
        // "abc" throws NumberFormatException out of this method, while "12" gives 12.
        if (!TextUtils.isEmpty(jsonObject.optString("iscomment"))) {
            infoBean.setIscomment(Integer.parseInt(jsonObject.optString("iscomment")));
        }
        if (!TextUtils.isEmpty(jsonObject.optString("commentcount"))) {
            infoBean.setCommentcount(Integer.parseInt(jsonObject.optString("commentcount")));
        }
        if (!TextUtils.isEmpty(jsonObject.optString("orderid"))) {
            infoBean.setOrderId(Integer.parseInt(jsonObject.optString("orderid")));
        }
        if (!TextUtils.isEmpty(jsonObject.optString("topid"))) {
            infoBean.setTopId(Integer.parseInt(jsonObject.optString("topid")));
        }
        return infoBean;
    }

    private ResourceBean parserResourceBean(JSONObject params) {
        ResourceBean bean = new ResourceBean();
        bean.setResourceType(params.optString("resourcetype"));
        bean.setBannerid(params.optString("bannerid"));
        bean.setCommonType(params.optString("commontype"));
        // Defaults to 0; a missing "issearch" gives "" from optString, parseInt throws, and the
        // catch leaves search at 0.
        int search = 0;
        try {
            search = Integer.parseInt(params.optString("issearch"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        bean.setIssearch(search);
        bean.setResourceId(params.optString("resourceid"));
        bean.setResourceName(params.optString("resourcename"));
        return bean;
    }

    /**
     * Encodes the string to UTF-8 bytes and decodes them back with the same charset. It returns
     * null only if that charset is reported unsupported.
     */
    public static String toUtf8(String str) {
        String result = null;
        try {
            result = new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 重写跳转方法，添加小程序的跳转方式
     *
     * @param context
     * @param params
     */
    @Override
    public void openActivity(Context context, JSONObject params) {
        JSONObject jsonObject = params.optJSONObject("params");
        if (jsonObject == null) {
            return;
        }
        // Both routing keys come from the nested object; absent keys read as "".
        final String linkType = jsonObject.optString("linkType");
        final String nativeModule = jsonObject.optString("nativeModule");
        // linkType "web" is tested first, so it wins over any nativeModule value.
        if ("web".equals(linkType)) {
            // Title and url come from the outer object, while uid and name come from the nested
            // one. The latter are saved under app_id and app_name before the web view opens.
            String title = params.optString("title");
            String url = params.optString("url");
            SpUtils.getInstance().put("app_id",jsonObject.optString("uid",""));
            SpUtils.getInstance().put("app_name",jsonObject.optString("name",""));
            // Several branches cast context to Activity, so callers must pass an Activity for
            // these routes.
            NewWebviewActivity.intentActivity(((Activity) context), url, title, "", "");
        } else if ("message".equals(nativeModule)) {
            Intent intent = new Intent(context, MessageActivity.class);
            context.startActivity(intent);
        } else if ("infoList".equals(nativeModule)) {
            // The "infoList" route reads a third-level "params" object for resource id and name,
            // which feed the InfoListNew bundle query.
            JSONObject param = jsonObject.optJSONObject("params");
            ResourceBean resourceBean = parserResourceBean(param);
            //weex新闻列表
            String params1 = "dist/views/news/InfoListNew.js?resourceid=" + resourceBean.getResourceId();
            String url1 = SpUtils.getInstance().getString("weexBundleUrl") + params1;
            WXPageActivity.open((Activity) context, url1, resourceBean.getResourceName());
        } else if ("info".equals(nativeModule)) {
            String dataString = jsonObject.toString();
            // The whole nested object is written to Weex storage under "info", and the article
            // page opens only in the write callback, so the page can read the data just stored.
            WXSDKEngine.getIWXStorageAdapter().setItem("info", dataString, map -> {
                String params12 = "dist/views/news/article.js";
                String url13 = SpUtils.getInstance().getString("weexBundleUrl") + params12;
                WXPageActivity.open((Activity) context, url13, "");
            });

        } else if ("kutu".equals(nativeModule)) {
            InfoBean infoBean = parserInfoBean(jsonObject);
            PhotoBrowseActivity.launchWithInfo(context, infoBean, "");

        } else if ("map".equals(nativeModule)) {
            //nativeModule为map时
            String poiType = jsonObject.optString("poiType");
            String poiLocation = jsonObject.optString("poiLocation");
            String poiName = jsonObject.optString("poiName");
            // Requires a comma with two non-empty leading parts: "30.5,114.3" passes with parts
            // 30.5 and 114.3, while "30.5," splits to one part and fails. When the check fails, no
            // screen opens.
            boolean locationflag = poiLocation != null && !"".equals(poiLocation) && poiLocation.contains(",")
                    && poiLocation.split(",").length >= 2;
            if ("3".equals(poiType) && locationflag) {//poiType=3时，启动街景
                String[] loca = poiLocation.split(",");
                // Only this branch converts the parts to double, so a non-numeric part throws
                // NumberFormatException here; the map branch passes the strings through unchanged.
                LBSStreetActivity.launch(context, Double.parseDouble(loca[0]), Double.parseDouble(loca[1]), "");
            } else if (locationflag) {//其他情况启动原生地图
                LBSMapActivity.launch(context, poiLocation.split(",")[0], poiLocation.split(",")[1], poiName, "");
            }
        } else if ("channel".equals(nativeModule)) {
            WrapFragmentActivity.startZt(context, jsonObject.optString("channelid"), jsonObject.optString("channelname"), 1,"");
        }else if ("WXMiniProgram".equals(nativeModule)) {
            // Forwards appid, miniprogramid and path from the nested object to the inherited
            // openMiniProgram.
            openMiniProgram(jsonObject.optString("appid"),jsonObject.optString("miniprogramid"),jsonObject.optString("path"));
        }else if("login".equals(nativeModule)){
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }else if("wx_xcx".equals(nativeModule)){//自定义--打开微信小程序
            // Unlike "WXMiniProgram", this route reads xcx_id, xcx_url and xcx_model and builds
            // the launch request locally.
            openWxXcx(jsonObject,context);
        }
    }
}
