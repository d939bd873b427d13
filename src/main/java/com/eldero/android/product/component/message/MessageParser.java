/*
 * Turns a JSON response string into a list of InfoListEntity. A reply with a non-null "modecode"
 * becomes a single entity that carries only the message text. Otherwise each element of "resource"
 * becomes one entity, whose info list holds an InfoBean for each entry of that element's
 * "resourcetitle" array. Every bean is marked "m" and inherits its parent's resource id and name.
 * Any exception is printed, and the entities completed before it are returned.
 */
package com.eldero.android.product.component.message;

import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.infolist.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageParser {

    public List<InfoListEntity> parseMessageList(String data) {
        List<InfoListEntity> objects = new ArrayList<>();
        try {
            JSONObject j = new JSONObject(data);
            // For this status-style reply the entity carries only the message; no flag or items
            // are set on it.
            if (!j.isNull("modecode")) {
                InfoListEntity msgBean = new InfoListEntity();
                msgBean.setMessage(j.optString("message", ""));
                objects.add(msgBean);
                return objects;
            }
            JSONArray resourceList = j.optJSONArray("resource");
            // If "resource" is missing, optJSONArray yields null, the length call throws, and the
            // catch below returns the list as it stands, here empty.
            for (int i = 0; i < resourceList.length(); i++) {
                InfoListEntity infoListEntity = new InfoListEntity();
                List<InfoBean> lists = new ArrayList<>();
                JSONObject listObj = new JSONObject(resourceList.get(i).toString());
                String resourceid = listObj.optString("resourceid", "");
                String resname = listObj.optString("resname", "");
                listObj.optString("createtime", "");

                // The flag comes from the top-level object, so every entity carries the same
                // value; the presenter reads it from the first.
                infoListEntity.setFlag(j.optString("flag", ""));
                infoListEntity.setInfonum(listObj.optString("infonum", ""));
                JSONArray infoList = listObj.optJSONArray("resourcetitle");
                for (int k = 0; k < infoList.length(); k++) {
                    InfoBean info = new InfoBean();
                    JSONObject listObj1 = new JSONObject(infoList.get(k).toString());

                    // This "m" mark is what the local message query and the cache delete filter
                    // on.
                    info.setMark("m");
                    info.setResourceId(resourceid);
                    info.setResName(resname);
                    info.setInfoId(listObj1.optString("titleid", ""));
                    info.setInfotitle(listObj1.optString("titletext", ""));
                    // All spaces are removed from the subtitle, not just leading or trailing ones.
                    info.setTitleSubtext(listObj1.optString("titlesubtext", "").replaceAll(" ", ""));
                    info.setTime(listObj1.optString("time", ""));
                    info.setSendtime(listObj1.optString("sendtime", ""));
                    info.setSource(listObj1.optString("source", ""));
                    info.setOrderId(listObj1.optInt("orderid", 0));
                    // Switches the image to its middle-size variant, e.g. "a_source.jpg" becomes
                    // "a_middle.jpg".
                    info.setImageurl(listObj1.optString("imageurl", "").replaceAll("_source", "_middle"));
                    info.setUrl(listObj1.optString("url", ""));
                    info.setTopId(listObj1.optInt("topid", 0));
                    info.setPoiLocation(listObj1.optString("poilocation", ""));
                    info.setPoitype(listObj1.optString("poitype", ""));
                    info.setAddress(listObj1.optString("address", ""));
                    info.setInfoType(listObj1.optString("infotype", ""));
                    info.setListType(listObj1.optString("listtype", ""));
                    info.setZtid(listObj1.optString("ztid", ""));
                    info.setZname(listObj1.optString("zname", ""));
                    info.setCommentcount(listObj1.optInt("commentcount", 0));
                    // Unlike the other integer fields, which default to 0, iscomment defaults to 1
                    // when absent.
                    info.setIscomment(listObj1.optInt("iscomment", 1));
                    info.setAudiotime(listObj1.optString("audiotime", ""));
                    info.setAudiourl(listObj1.optString("audiourl", ""));
                    info.setTagname(listObj1.optString("tagname", ""));
                    info.setTagcolor(listObj1.optString("tagcolor", ""));

                    lists.add(info);
                }
                infoListEntity.setInfo(lists);
                objects.add(infoListEntity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return objects;
    }
}
