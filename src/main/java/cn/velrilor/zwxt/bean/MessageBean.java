package cn.velrilor.zwxt.bean;

import java.io.Serializable;

/**
 * One message; isRead is "0" or "1", isSystemMsg tells the server which store it is in. Serializable, as the
 * list hands it to the detail screen.
 */
public class MessageBean implements Serializable {
    private String id;
    private String title;
    private String subTitle;
    private String constant;
    private String timeFormat;
    private String isRead;
    private String isSystemMsg;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getConstant() {
        return constant;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getIsSystemMsg() {
        return isSystemMsg;
    }
}
