/*
 * Wraps a list of track entries, each one step with a title, links, a category, the implementing
 * subject, a date text and an integer state. The outer list is null until setList is called. The
 * setter keeps the given list itself, so later changes to that list show through getList.
 */
package cn.velrilor.zwxt.bean;

import java.io.Serializable;
import java.util.List;

public class TrackBean implements Serializable {

    /**
     * trackTitle : 事项步骤1
     * trackUrl : /module/zhjzfy/detail.html
     * trackCategory : 事项办理
     * implementSubject : 实施主体
     * trackDate : 2021-07-01 13:09
     * state : 0
     */

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * ListBean is a non-static inner class, so each instance needs an enclosing TrackBean
     * (outer.new ListBean()) and holds a hidden reference to it. Serializing a ListBean therefore
     * also writes that TrackBean and its whole list.
     */
    public class ListBean implements Serializable {
        private String userId;
        private String trackTitle;
        private String trackUrl;
        private String trackCategory;
        private String trackWebUrl;
        private String implementSubject;
        /**
         * trackDate is text and is never parsed here, so any date ordering or formatting is left
         * to callers.
         */
        private String trackDate;
        /**
         * state is an int, so an entry whose state was never set reads as 0, the same as an
         * explicit 0.
         */
        private int state;
        private String workGuideUrl;
        public String getWorkGuideUrl() {
            return workGuideUrl;
        }

        public void setWorkGuideUrl(String workGuideUrl) {
            this.workGuideUrl = workGuideUrl;
        }
        public String getImplementSubject() {
            return implementSubject;
        }

        public void setImplementSubject(String implementSubject) {
            this.implementSubject = implementSubject;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getTrackCategory() {
            return trackCategory;
        }

        public void setTrackCategory(String trackCategory) {
            this.trackCategory = trackCategory;
        }

        public String getTrackDate() {
            return trackDate;
        }

        public void setTrackDate(String trackDate) {
            this.trackDate = trackDate;
        }

        public String getTrackTitle() {
            return trackTitle;
        }

        public void setTrackTitle(String trackTitle) {
            this.trackTitle = trackTitle;
        }

        public String getTrackUrl() {
            return trackUrl;
        }

        public void setTrackUrl(String trackUrl) {
            this.trackUrl = trackUrl;
        }

        public String getTrackWebUrl() {
            return trackWebUrl;
        }

        public void setTrackWebUrl(String trackWebUrl) {
            this.trackWebUrl = trackWebUrl;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
