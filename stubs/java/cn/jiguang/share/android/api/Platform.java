// Stands for JShare's Platform (cn.jiguang.sdk:jshare; not served): the platform a share went to.
package cn.jiguang.share.android.api;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
