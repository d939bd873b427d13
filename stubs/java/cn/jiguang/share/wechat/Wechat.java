// Stands for JShare's Wechat platform (cn.jiguang.sdk:jshare; not served): its name.
package cn.jiguang.share.wechat;

public final class Wechat {
    public static final String Name = "Wechat";

    private Wechat() {
    }
}
