// Stands for XUpdate's DownloadEntity (com.github.xuexiangjys:XUpdate; not served): where the APK is
// fetched from and whether its download would show in a notification (this
// replacement shows none).
package com.xuexiang.xupdate.entity;

public class DownloadEntity {
    private String downloadUrl;
    private boolean showNotification;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public DownloadEntity setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }
}
