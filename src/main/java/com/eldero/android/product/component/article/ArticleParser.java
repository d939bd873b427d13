/*
 * Converts the JSON text of a content response into an ArticleEntity. When modecode is absent or
 * JSON null, the response is read as an article and each field is copied with an empty-string
 * default. Otherwise only message is kept. Text that is not valid JSON is logged, and an entity
 * with no fields set is returned. Callers therefore never receive null and must check the content
 * themselves.
 */
package com.eldero.android.product.component.article;

import org.json.JSONObject;

public class ArticleParser {

    public ArticleEntity parseArticle(String response){
        ArticleEntity article = new ArticleEntity();

        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.isNull("modecode")){

                // JSON keys map to differently named fields; for example, titletext goes to title
                // and titlecontent to content.
                article.setTitleId(jsonObject.optString("titleid", ""));
                article.setTitle(jsonObject.optString("titletext", ""));
                article.setSubtitle(jsonObject.optString("subtitle", ""));
                article.setTime(jsonObject.optString("time", ""));
                article.setSource(jsonObject.optString("source", ""));
                article.setContent(jsonObject.optString("titlecontent", ""));


                article.setTitleSubText(jsonObject.optString("titlesubtext", ""));
                article.setUrl(jsonObject.optString("url",""));
                article.setDownUrl(jsonObject.optString("downurl",""));
                article.setCommentnum(jsonObject.optString("commentnum",""));
                article.setReadnum(jsonObject.optString("readnum",""));
                article.setPoitype(jsonObject.optString("poitype",""));
                article.setPoiLocation(jsonObject.optString("poilocation",""));
                article.setAddress(jsonObject.optString("address",""));
            }else{
                article.setMessage(jsonObject.optString("message", ""));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return article;
    }
}
