/*
 * Holds one feedback entry parsed from the server list. Only content, time and userName are
 * stored; setUid, setSiteId and setContact accept a value and discard it.
 */
package com.eldero.android.product.appproject.opinion;

public class Opinion {
    private String content;
    /**
     * A numeric string: the adapter parses it for display, and the activity sends the last one
     * back to fetch the next page.
     */
    private String time;
    private String userName;

    public String getContent() {
        return content;
    }
    public void setUid(String id) {
    }

    public void setSiteId(String id) {
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setContact(String contact) {
    }

    public String getTime() {
        return time;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }


    public void setTime(String time) {
        this.time = time;
    }
}
