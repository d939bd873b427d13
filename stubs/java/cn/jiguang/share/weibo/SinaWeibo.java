// Stands for JShare's SinaWeibo platform (cn.jiguang.sdk:jshare; not served): its name.
package cn.jiguang.share.weibo;

public final class SinaWeibo {
    public static final String Name = "SinaWeibo";

    private SinaWeibo() {
    }
}
