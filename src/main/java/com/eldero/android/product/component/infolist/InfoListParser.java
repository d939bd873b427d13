/*
 * Turns the JSON text of a list response into InfoListEntity objects, one for each element of the
 * "resource" array. Each entity holds InfoBeans built from that element's "resourcetitle" array. A
 * response whose "modecode" is present and not null counts as an error and yields a single entity
 * holding only the message. Missing keys become empty strings or numeric defaults, and every bean
 * gets the cache mark "c" plus its column's id and name.
 */
package com.eldero.android.product.component.infolist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 解析资讯列表返回的json
 */
public class InfoListParser {

    public InfoListParser() {
    }

    /**
     * Never returns null: any exception, such as malformed JSON or a missing array making length()
     * throw, is printed, and the entities added before it are returned, so a failure partway gives
     * a shorter list.
     */
    public List<InfoListEntity> parseInfoList(String infoList) {
    	List<InfoListEntity> list = new ArrayList<InfoListEntity>();
        try {
            JSONObject json = new JSONObject(infoList);
            // isNull is true both when modecode is absent and when it is JSON null, so only a
            // present, non-null value takes the error path.
            if(!json.isNull("modecode")){
            	InfoListEntity sub = new InfoListEntity();
                sub.setMessage(json.optString("message", ""));
                list.add(sub);
            }else{
                JSONArray jsonarray = json.optJSONArray("resource");
                for (int i = 0; i < jsonarray.length(); i++){
                	InfoListEntity sub = new InfoListEntity();
                	List<InfoBean> listbeans = new ArrayList<InfoBean>();
                	// Each element is turned back into text and parsed again into its own
                	// JSONObject.
                	JSONObject  subjson = new JSONObject(jsonarray.get(i).toString());
                	String resourceid = subjson.optString("resourceid", "");
                	String resname    = subjson.optString("resname", "");
                	subjson.optString("createtime", "");
                	// The flag is read from the top level, so every entity of one response carries
                	// the same flag.
                	sub.setFlag(json.optString("flag", ""));
                    sub.setInfonum(subjson.optString("infonum",""));//资源下信息总数
                	JSONArray resourcetitle = subjson.optJSONArray("resourcetitle");
                	for(int j=0;j<resourcetitle.length();j++){
                		InfoBean sub1 = new InfoBean();
                    	_InfoListBean(sub1, resourcetitle.get(j), resourceid, resname);
                    	listbeans.add(sub1);
                	}
                	sub.setInfo(listbeans);
                	list.add(sub);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** 解析单条资讯数据*/
    private void _InfoListBean(InfoBean sub,Object infos, String resourceid, String resname) throws Exception {
        JSONObject json = new JSONObject(infos.toString());
        sub.setMark("c");
        sub.setResourceId(resourceid);
        sub.setResName(resname);
        sub.setInfoId(json.optString("titleid", ""));
        sub.setInfotitle(json.optString("titletext", ""));
        // Every space is removed, so "a b c" becomes "abc".
        sub.setTitleSubtext(json.optString("titlesubtext", "").replaceAll(" ", ""));
        sub.setTime(json.optString("time", ""));
        sub.setSource(json.optString("source", ""));
        sub.setOrderId(json.optInt("orderid", 0));
        // A URL like "p_source.jpg" becomes "p_middle.jpg"; for banners the presenter later turns
        // "_middle" into "_big".
        sub.setImageurl(json.optString("imageurl", "").replaceAll("_source", "_middle"));//获取imageUrl
        sub.setUrl(json.optString("url", ""));
        sub.setTopId(json.optInt("topid", 0));
        sub.setPoiLocation(json.optString("poilocation", ""));//地址的经纬度
        sub.setPoitype(json.optString("poitype", ""));
        sub.setAddress(json.optString("address", ""));//地址名称
        sub.setInfoType(json.optString("infotype", ""));//infotype
        sub.setListType(json.optString("listtype", ""));//listtype
        sub.setZtid(json.optString("ztid", ""));
        sub.setZname(json.optString("zname", ""));
        sub.setCommentcount(json.optInt("commentcount",0));//评论数量
        sub.setIscomment(json.optInt("iscomment",1));
        sub.setAudiotime(json.optString("audiotime",""));//音频时间
        sub.setAudiourl(json.optString("audiourl",""));//音频
        sub.setTagname(json.optString("tagname",""));//标签名称
        sub.setTagcolor(json.optString("tagcolor",""));//标签背景色
    }

}
