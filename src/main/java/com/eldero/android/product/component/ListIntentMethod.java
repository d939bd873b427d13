/*
 * Routes a tapped list item to the screen for its info type, keyed on the string from
 * InfoBean.getInfoType(). Pictures, web articles, locations and topic pages each open their own
 * activity, and type "1" opens the native article screen. Any other type is serialized to JSON
 * with toJson, written to Weex storage under the key "info", and then a Weex article page is
 * opened. openInfoWithExtra repeats openInfo's dispatch and differs only in passing its extra
 * string to the native article screen.
 */
package com.eldero.android.product.component;

import android.app.Activity;
import android.content.Context;

import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.component.article.ArticleActivity;
import com.eldero.android.product.component.article.ArticleWebviewActivity;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.photobrowse.PhotoBrowseActivity;
import com.eldero.android.product.component.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.component.traffic.lbsStreet.LBSStreetActivity;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.taobao.weex.WXSDKEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class ListIntentMethod {

    /**
     * Copies the bean's fields into a flat JSON string for the Weex page; "subtitle" and
     * "titlesubtext" both take getSubTilte(). If JSONObject throws JSONException, the trace is
     * printed and null is returned, so callers get null instead of an exception.
     */
    private static String toJson(InfoBean infoBean) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("infotype", infoBean.getInfoType());
            jsonObject.put("titletext", infoBean.getInfotitle());
            jsonObject.put("address", infoBean.getAddress());
            jsonObject.put("audiotime", infoBean.getAudiotime());
            jsonObject.put("audiourl", infoBean.getAudiourl());
            jsonObject.put("imageurl", infoBean.getImageurl());
            jsonObject.put("listtype", infoBean.getListType());
            jsonObject.put("poilocation", infoBean.getPoiLocation());
            jsonObject.put("poitype", infoBean.getPoitype());
            jsonObject.put("sendtime", infoBean.getSendtime());
            jsonObject.put("source", infoBean.getSource());
            jsonObject.put("subtitle", infoBean.getSubTilte());
            jsonObject.put("tagcolor", infoBean.getTagcolor());
            jsonObject.put("tagname", infoBean.getTagname());
            jsonObject.put("time", infoBean.getTime());
            jsonObject.put("titleid", infoBean.getInfoId());
            jsonObject.put("titlesubtext", infoBean.getSubTilte());
            jsonObject.put("url", infoBean.getUrl());
            jsonObject.put("zname", infoBean.getZname());
            jsonObject.put("ztid", infoBean.getZtid());
            jsonObject.put("iscomment", infoBean.getIscomment());
            jsonObject.put("commentcount", infoBean.getCommentcount());
            jsonObject.put("orderid", infoBean.getOrderId());
            jsonObject.put("topid", infoBean.getTopId());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The info type must not be null, because a Java switch on a null String throws
     * NullPointerException. The caller's "from" tag is passed through to every target except
     * ArticleWebviewActivity.
     */
    public static void openInfo(Context mContext, InfoBean infoBean, String from) {
        switch (infoBean.getInfoType()) {
            case "4":
                //图片
                PhotoBrowseActivity.launchWithInfo(mContext, infoBean, from);
                break;
            case "5":
                 //h5
                ArticleWebviewActivity.start(mContext, infoBean);
                break;
            case "7":
                //位置
                String poitype = infoBean.getPoitype();
                String poiLocation = infoBean.getPoiLocation();
                // Only a value with at least two comma-separated parts counts as a location, and
                // the first two parts are used. Otherwise, nothing opens.
                boolean isLegalLocation = poiLocation != null && !"".equals(poiLocation) && poiLocation.contains(",")
                        && poiLocation.split(",").length >= 2;
                // Street view needs poitype "3" and a legal location, and it parses both parts as
                // doubles, so "116.39,39.90" gives 116.39 and 39.90. A part that is not numeric
                // makes parseDouble throw NumberFormatException.
                if ("3".equals(poitype) && isLegalLocation) {
                    String[] split = poiLocation.split(",");
                    LBSStreetActivity.launch(mContext, Double.parseDouble(split[0]), Double.parseDouble(split[1]), from);
                } else if (isLegalLocation) {
                    String[] split = poiLocation.split(",");
                    LBSMapActivity.launch(mContext, split[0], split[1], infoBean.getAddress(), from);
                }
                break;
            case "8":
                //无封面专题
                WrapFragmentActivity.startZt(mContext, infoBean.getZtid(), infoBean.getZname(), 2, from);
                break;
            case "9":
                //有封面专题
                WrapFragmentActivity.startZt(mContext, infoBean.getZtid(), infoBean.getZname(), 1, from);
                break;
            default:
                //普通信息
                if (infoBean.getInfoType().equals("1")) {
                    ArticleActivity.launch(mContext, infoBean, from,"");
                } else {
                    // The Weex page opens only from the storage callback, after the write of
                    // "info" has been reported. If toJson returned null, that null is what gets
                    // stored.
                    WXSDKEngine.getIWXStorageAdapter().setItem("info", toJson(infoBean), map -> {
                        String weexBundleUrl = SpUtils.getInstance().getString("weexBundleUrl");
                        // The page URL is the "weexBundleUrl" preference with the fixed relative
                        // path appended, so that preference must end with a separator for the path
                        // to join correctly.
                        String url = weexBundleUrl + "dist/views/news/article.js";
                        // The context is cast to Activity here, so calling this branch from a
                        // non-Activity context throws ClassCastException.
                        WXPageActivity.open((Activity) mContext, url, "");
                    });
                }
                break;
        }
    }

    /**
     * Behaves exactly like openInfo, except that extra reaches ArticleActivity for type "1". The
     * Weex branch ignores extra.
     */
    public static void openInfoWithExtra(Context mContext, InfoBean infoBean, String from, String extra) {
        switch (infoBean.getInfoType()) {
            case "4":
                //图片
                PhotoBrowseActivity.launchWithInfo(mContext, infoBean, from);
                break;
            case "5":
                //h5
                ArticleWebviewActivity.start(mContext, infoBean);
                break;
            case "7":
                //位置
                String poitype = infoBean.getPoitype();
                String poiLocation = infoBean.getPoiLocation();
                // Uses the same location check as openInfo: a non-empty value that splits on
                // commas into at least two parts.
                boolean isLegalLocation = poiLocation != null && !"".equals(poiLocation) && poiLocation.contains(",")
                        && poiLocation.split(",").length >= 2;
                if ("3".equals(poitype) && isLegalLocation) {
                    String[] split = poiLocation.split(",");
                    LBSStreetActivity.launch(mContext, Double.parseDouble(split[0]), Double.parseDouble(split[1]), from);
                } else if (isLegalLocation) {
                    String[] split = poiLocation.split(",");
                    LBSMapActivity.launch(mContext, split[0], split[1], infoBean.getAddress(), from);
                }
                break;
            case "8":
                //无封面专题
                WrapFragmentActivity.startZt(mContext, infoBean.getZtid(), infoBean.getZname(), 2, from);
                break;
            case "9":
                //有封面专题
                WrapFragmentActivity.startZt(mContext, infoBean.getZtid(), infoBean.getZname(), 1, from);
                break;
            default:
                //普通信息
                if (infoBean.getInfoType().equals("1")) {
                    // This call is the only place the two methods differ, because openInfo passes
                    // "" here.
                    ArticleActivity.launch(mContext, infoBean, from,extra);
                } else {
                    // As in openInfo, the JSON is stored under "info" before WXPageActivity opens,
                    // and the Activity cast applies.
                    WXSDKEngine.getIWXStorageAdapter().setItem("info", toJson(infoBean), map -> {
                        String weexBundleUrl = SpUtils.getInstance().getString("weexBundleUrl");
                        String url = weexBundleUrl + "dist/views/news/article.js";
                        WXPageActivity.open((Activity) mContext, url, "");
                    });
                }
                break;
        }
    }
}
