// Stands for JShare's ShareParams (cn.jiguang.sdk:jshare; not served): what is shared (type 3 is a web
// page: title, text, link and picture).
package cn.jiguang.share.android.api;

public class ShareParams {
    String title, text, url, imageUrl;
    int shareType;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
