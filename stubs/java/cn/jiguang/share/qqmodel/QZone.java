// Stands for JShare's QZone platform (cn.jiguang.sdk:jshare; not served): its name.
package cn.jiguang.share.qqmodel;

public final class QZone {
    public static final String Name = "QZone";

    private QZone() {
    }
}
