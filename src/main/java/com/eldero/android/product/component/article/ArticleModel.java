package com.eldero.android.product.component.article;

import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.TimeUtils;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.infolist.InfoBean;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ArticleModel {
    /**
     * Shared between the two builders: each buildContentParams call replaces it, and buildHtml
     * reads it for the layout choice and a fallback source.
     */
    private InfoBean mInfoEntity = new InfoBean();

    /**
     * Joins the title id and title with a semicolon, e.g. id 42 and title Rain give 42;Rain. The
     * result becomes arg3 of every image-click link. A null title is appended as the text null.
     */
    private String buildKey(ArticleEntity article) {
        StringBuffer stringBuffer = new StringBuffer();
        String title = article.getTitle();

        return "" + stringBuffer.append(article.getTitleId()).append(";").append(title);
    }

    private static String escapeJs(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20 || c == 0x2028 || c == 0x2029) {
                String hex = Integer.toHexString(c);
                sb.append("\\u").append("0000".substring(hex.length())).append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
    /**
     * Concatenates a shared head, one of four body layouts chosen by the stored view type, and the
     * image-click script, and returns the whole page as one string.
     */
    public String  buildHtml(String content,ArticleEntity articleEntity){
        String viewtype = mInfoEntity.getViewType();
        // A missing or empty view type falls back to layout 1.
        if (viewtype == null || "".equals(viewtype)){
            viewtype = "1";
        }
        String picBrowseNeed=buildKey(articleEntity);
        String title = articleEntity.getTitle();
        String source = articleEntity.getSource();
        String time = articleEntity.getTime();
        // A non-empty time must be a decimal long, because Long.parseLong throws
        // NumberFormatException otherwise. A missing or empty time renders as nothing.
        if (time != null && !"".equals(time)){
            time = TimeUtils.formatTime(Long.parseLong(time));
        }else{
            time = "";
        }
        StringBuilder htmlbuilder = new StringBuilder();
        htmlbuilder.append("");
        // The head defines doZoom, which sets font size and line height on the zoom div. It also
        // defines doColor, which sets the background of the par element and the text color of the
        // zoom, title and time elements. The body layouts below use these ids on their elements.
        htmlbuilder.append("<!DOCTYPE  html><head>" +
                "<meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'><meta charset=\"utf-8\">" +
                "<script type=\"text/javascript\">function doZoom(fontSize, lineHeight){ var divNode = document.getElementById('zoom');divNode.style.fontSize=fontSize;divNode.style.lineHeight=lineHeight;}function doColor(bgColorStr, txtColorStr) {var par = document.getElementById('par');par.style.backgroundColor = bgColorStr;var divNode = document.getElementById('zoom');var title = document.getElementById('title');var time = document.getElementById('time');divNode.style.color = txtColorStr;title.style.color = txtColorStr;time.style.color = txtColorStr;}</script>" +
                "<style type=\"text/css\">body {padding:0px;margin: 0px;font-family: KannadaSangamMN;font-color: #333333;word-wrap: break-word;overflow: auto;background: #FFFFFF; text-indent: 0em;}" +
                "@font-face {       font-family: KannadaSangamMN;      src:url(file:///android_asset/fonts/fzltzh.ttf);  }" + "img {border:1px solid #eee;height:auto;max-width: 100%;width:expression(this.width > 100% ? '100%' : this.width+'px');}a {text-decoration: none;}* {-webkit-tap-highlight-color: rgba(0,0,0,0);}</style></head>");
         // Layout 1 puts the title beside a thin theme-color bar, then time and source on one
         // line, then the content. An empty source becomes blank.
         if ("1".equals(viewtype)) {
            if (source == null || "".equals(source)) {
                source = "";
            }
            htmlbuilder.append("<body id=\"par\"><br><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">" + "<tr><td width=\"4\" valign=\"middle\" bgcolor=\"" + AppConfig.themeColor + "\"></td>" +
                    "<td valign=\"middle\"><div id='title' style=\"padding-left:" + AppConfig.fontSize16 + ";padding-right:" + AppConfig.fontSize16 + ";font-size: " + AppConfig.fontSize24 + ";color: #333333;font-weight:bold;line-height:34px;\">" + title + "</div></td>" +
                    "</tr><tr><td width=\"4\"></td>" +
                    "<td valign=\"middle\"><div id='time' style=\"padding:" + AppConfig.fontSize16 + ";font-size: " + AppConfig.fontSize12 + ";color: #808080;\">" + time + "&nbsp&nbsp" + source + "</div></td>" +
                    "</tr></table>" +
                    "<div id='zoom' style='color: #333333;position: relative;line-height:27px;width: inherit;font-size: " + AppConfig.fontSize17 + "; padding-right:" + AppConfig.fontSize16 + "; padding-left: " + AppConfig.fontSize16 + "; position: relative;  width: inherit;'><p>" + content + "</p> </div></body></html>");
        } else if ("2".equals(viewtype)) {
            // Layout 2 shows the source in a colored tag, so an empty article source is replaced
            // by the source of the stored InfoBean.
            if (source == null || "".equals(source)) {
                source = mInfoEntity.getSource();
            }
            htmlbuilder.append("<body id=\"par\"><table width='100%' border='0' cellspacing='0' cellpadding='1' height='4' bgcolor='" + AppConfig.primaryColor + "'>" +
                    "<tr><td bgcolor='" + AppConfig.primaryColor + "'></td></tr></table>" +
                    "<div style='background-color:" + AppConfig.primaryColor + ";position:absolute; left:" + AppConfig.fontSize16 + "; width:inherit; height:30px'>" +
                    "<font style='padding:5px 10px; text-align:center;line-height:27px;font-size: " + AppConfig.fontSize12 + ";' color='#fff'>" + source + "</font></div>" +
                    "<div style='position:absolute; right:16px;top:0px ;width:inherit;height:30px'><font id='time' align='right' style='line-height:27px;font-size: " + AppConfig.fontSize12 + ";color: #808080;'>" + time + "</font></div>" +
                    "<div id='title' align='left' style='color: #333333;font-weight:bold;line-height:34px;font-size: " + AppConfig.fontSize24 + "; padding-right: " + AppConfig.fontSize16 + "; padding-left: " + AppConfig.fontSize16 + ";top:45px; position: relative;  width: inherit;'>" + title + "</div>" +
                    "<div id='zoom' style='color: #333333;line-height:27px;font-size: " + AppConfig.fontSize17 + "; padding-right: " + AppConfig.fontSize16 + "; padding-left: " + AppConfig.fontSize16 + ";top:45px; position: relative;  width: inherit;'><p>" + content + "</p></div></body></html>");
        }else if ("3".equals(viewtype)) {
             // Layout 3 picks a random index from 0 to 4 into tagColors for the header background,
             // so tagColors needs at least five entries. The same article can render with a
             // different color on each call.
             Random ran = new Random();
             int index = ran.nextInt(5);
            if (source == null || "".equals(source)) {
                source = "";
            }
             String style = "<body id=\"par\"><div  style='background-color:"+AppConfig.tagColors[index]+";padding-top:35px;padding-bottom:30px;padding-left:"+AppConfig.fontSize16+";"+
                            "padding-right:"+AppConfig.fontSize16+";color:white'><div style='font-size: "+ AppConfig.fontSize24 +";font-weight:bold;line-height:34px;'>"+title+"</div>"+
                              "<div><span style='font-size: " + AppConfig.fontSize12 + ";color:white;'>"+time+"</span><span>&nbsp;&nbsp;&nbsp;&nbsp;</span>"+
                           "<span style='font-size:"+AppConfig.fontSize12+";color:white;'>"+source+"</span></div></div><div id='zoom' style='line-height:27px;font-size: " + AppConfig.fontSize17 + "; padding-right:" + AppConfig.fontSize16 + "; padding-left: " + AppConfig.fontSize16 + ";"
                           + "position: relative;width: inherit;'><p style='text-align:justify;text-justify:inter-ideograph;'>"+content+"</p></div></body></html>";

            htmlbuilder.append(style);
        }else {
            // Any other view type renders like layout 1, but with a line.png divider image between
            // header and content.
            htmlbuilder.append("<body id=\"par\"><br><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">" + "<tr><td width=\"4\" valign=\"middle\" bgcolor=\"" + AppConfig.themeColor + "\"></td>" +
                    "<td valign=\"middle\"><div id='title' style=\"padding-left:" + AppConfig.fontSize16 + ";padding-right:" + AppConfig.fontSize16 + ";font-size: " + AppConfig.fontSize24 + ";color: #333333;font-weight:bold;\">" + title + "</div></td>" +
                    "</tr><tr><td width=\"4\"></td>" +
                    "<td valign=\"middle\"><div id='time' style=\"padding:" + AppConfig.fontSize16 + ";font-size: " + AppConfig.fontSize12 + ";color: #808080;\">" + time + "&nbsp&nbsp" + source + "</div></td>" +
                    "</tr></table>"
                    +"<center style='padding-right: "+ AppConfig.fontSize16 + "; padding-left: " + AppConfig.fontSize16 + ";'><input style=\"width:100%; outline: none;BORDER-BOTTOM: 0px; BORDER-LEFT: 0px;BORDER-TOP: 0px; BORDER-RIGHT: 0px\" type=\"image\" src=\"file:///android_asset/images/line.png\" /></center>" +
                    "<div id='zoom' style='color: #333333;position: relative;width: inherit;font-size: " + AppConfig.fontSize17 + "; padding-right:" + AppConfig.fontSize16 + "; padding-left: " + AppConfig.fontSize16 + "; position: relative;  width: inherit;'><p>" + content + "</p></div></body></html>");
        }
        String picBrowseJs = "<script type=\"text/javascript\">" +
                "var picBrowseNeed = '" + escapeJs(picBrowseNeed) + "';" +
                "var list = '';" +
                "var images = document.getElementsByTagName(\"img\");" +
                "for (var k = 0; k < images.length; k++){" +
                "list = list + images[k].src+';';" +
                "}" +
                "c();" +
                "function c(){" +
                "for (var j = 0; j < images.length; j++){" +
                "images[j].onclick = function test() {" +
                "document.location = 'js://webview?arg1='+list+'&arg2='+this.src+'&arg3='+picBrowseNeed;" +
                "}" +
                "}" +
                "}" +
                "</script>";
        htmlbuilder.append(picBrowseJs);
        return htmlbuilder.toString();
    }


    /**
     * Stores infoEntity for later buildHtml calls and returns the query map for fetching that
     * item's content.
     */
    public Map<String,String> buildContentParams(InfoBean infoEntity, String siteId){
        this.mInfoEntity = infoEntity;
        Date date = new Date();
        String uuid = AppConfig.getDeviceId();
        // The token digests the current millisecond time, a fixed salt and the device id. The same
        // millisecond value is sent as uniquecode and the device id as uuid, so only the salt
        // stays out of the map.
        String tokenuuid = DigestUtil.digest(date.getTime() + "YOUR_TOKEN_SALT" + uuid);
        // When StringUtils reports siteId empty, a fixed default site id is used instead.
        if (StringUtils.isEmpty(siteId)){
            siteId = "YOUR_SITE_ID";
        }
        Map<String,String> params = new HashMap<>();
        params.put("siteid",siteId);
        params.put("version","4.0.4");
        params.put("clienttype","3");
        params.put("uuid",uuid);
        params.put("uniquecode",""+date.getTime());
        params.put("tokenuuid",tokenuuid);
        params.put("titleid", infoEntity.getInfoId());
        params.put("resourceid", infoEntity.getResourceId());
        return params;
    }

    /**
     * Builds the reading-credits map straight from the caller's values, with no checks on any of
     * them. Both times become decimal strings.
     */
    public Map<String,String> buildCreditsParams(String account, String mobile, String name, String titleid, long starttime, long endtime){
        Map<String,String> params = new HashMap<>();
        params.put("account",account);
        params.put("mobile",mobile);
        params.put("name",name);
        // Fixed point-type label sent with every credits request.
        params.put("pointtype","阅读资讯");
        params.put("textid",titleid);
        params.put("starttime",""+starttime);
        params.put("endtime",""+endtime);
        // uniquecode reuses endtime, so two reports with the same end time carry the same value.
        params.put("uniquecode",""+endtime);

        return params;
    }
}
