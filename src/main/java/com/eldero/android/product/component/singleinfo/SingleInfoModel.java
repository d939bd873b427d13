package com.eldero.android.product.component.singleinfo;

import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.product.component.article.ArticleEntity;
import com.eldero.android.product.config.AppConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class SingleInfoModel {


  /**
   * Returns subtext and title joined by ';', for example "News;Hello". A null subtext is appended
   * by StringBuffer as "null".
   */
  private String buildPicInfo(ArticleEntity articleEntity) {
    StringBuffer picBrowseNeedInfo = new StringBuffer();
    String title = articleEntity.getTitle();
    return picBrowseNeedInfo.append(articleEntity.getTitleSubText()).append(";").append(title) +"";
  }

  /**
   * Backslashes are replaced first, so the backslashes added by the later replacements are not
   * doubled again; it's becomes it\'s. U+2028 and U+2029 would end a JavaScript string, and "</"
   * is split so the text cannot close the script element.
   */
  private static String escapeJsString(String s) {
    return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
        .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029").replace("</", "<\\/");
  }

  /**
   * The title and content go into the markup unescaped. The zoom div starts at fontSize17, the
   * same size as font delta 1, until doZoom changes it.
   */
  public String buildHtml(String articleContent, ArticleEntity articleEntity) {

    String picInfo = buildPicInfo(articleEntity);
    String title = articleEntity.getTitle();

    StringBuilder html = new StringBuilder();
    html.append("")
        .append(
            "<!DOCTYPE  html><head><meta name='viewport' content='width=device-width,initial-scale=1, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes'><meta charset=\"utf-8\"><script type=\"text/javascript\">"
                + "function doZoom(fontSize, lineHeight){ var divNode = document.getElementById('zoom');"
                + "divNode.style.fontSize=fontSize;"
                + "divNode.style.lineHeight=lineHeight;}"
                + "</script>"
                + "<style type=\"text/css\">" + "body {"
                + "padding:0px;"
                + "margin: 0px;"
                + "font-family: KannadaSangamMN;"
                + "font-color: #333333;"
                + "word-wrap: break-word;"
                + "overflow: auto;"
                + "background: #FFFFFF; " + "text-indent: 0em;" + "}" +

                "@font-face {" + "       font-family: KannadaSangamMN;"
                + "      src:url(file:///android_asset/fonts/fzltzh.ttf);" + "  }" +

                "img {" + "border:1px solid #eee;" + "height:auto;" + "max-width: 100%;"
                + "width:expression(this.width > 100% ? '100%' : this.width+'px');" + "}" +

                "a {" + "text-decoration: none;" + "}" +
                "* {-webkit-tap-highlight-color: rgba(0,0,0,0);}" + "</style>" + "</head>");
    html.append("<body>")
        .append("<br><div style='padding-left:" + AppConfig.fontSize16 + ";padding-right:" + AppConfig.fontSize16 + ";font-size: " + AppConfig.fontSize24 + ";color: #333333;font-weight:bold;"
                + "font-weight:bold;line-height:34px;'>" + title + "</div>")
        .append("<div id='zoom' style='color: #333333;position: relative;width: inherit;font-size: " + AppConfig.fontSize17 + ";"
            + " padding-right:" + AppConfig.fontSize16 + "; "
            + "padding-left: " + AppConfig.fontSize16 + "; "
            + "position: relative;  width: inherit;'>" + "<p>" + articleContent + "</p> " + "</div>")
        .append("</body>").append("</html>");
    html.append("<script type=\"text/javascript\">")
        .append("var picBrowseNeed = '" + escapeJsString(picInfo) + "';")
        .append("var list = '';")
        .append("var images = document.getElementsByTagName(\"img\");")
        .append("for (var k = 0; k < images.length; k++){")
        .append("list = list + images[k].src+';';}")
        .append("c();")
        .append("function c(){")
        .append("for (var j = 0; j < images.length; j++){")
        .append("images[j].onclick = function test() {")
        .append("document.location = 'js://webview?arg1='+list+'&arg2='+this.src+'&arg3='+picBrowseNeed;}}}")

        .append("</script>");

    String htmlString = html.toString();

    return htmlString;
  }

  /**
   * Builds the request parameters sent with the resource id. Both uniquecode and tokenuuid use the
   * millisecond value of one Date, so they always agree.
   */
  public Map<String, String> buildRequestParams(String  resourceId) {
    String siteId = "YOUR_SITE_ID";
    String version = "4.0.4";
    String clienttype = "3";
    Date time = new Date();
    String uuid = AppConfig.getDeviceId();
    Map<String, String> map = new HashMap<>();
    map.put("siteid", siteId);
    map.put("version", version);
    map.put("clienttype", clienttype);
    map.put("uuid", uuid);
    map.put("uniquecode", time.getTime() + "");
    // DigestUtil.a receives the timestamp, a fixed string and the device id, joined in that order.
    map.put("tokenuuid", DigestUtil.a(time.getTime() + "YOUR_TOKEN_SALT"+uuid));
    map.put("resourceid", resourceId);
    return map;
  }
}
