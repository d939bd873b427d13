// Stands for JShare's Platform (cn.jiguang.sdk:jshare; not served): the platform a share went to.
package cn.jiguang.share.android.api;

public class Platform {

    public Platform(String name) {
    }
}
