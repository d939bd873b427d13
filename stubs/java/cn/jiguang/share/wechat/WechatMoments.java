// Stands for JShare's WechatMoments platform (cn.jiguang.sdk:jshare; not served): its name.
package cn.jiguang.share.wechat;

public final class WechatMoments {
    public static final String Name = "WechatMoments";

    private WechatMoments() {
    }
}
