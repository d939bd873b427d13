/*
 * One page of applications; each row holds ids, the matter, department, time, two status codes and
 * three page links.
 */
package cn.velrilor.zwxt.bean;

import java.util.List;

/**
 * A page of my applications; status "0" draft, "10" pending, "30", "40", "50" later stages.
 */
public class MineApplyBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String shardKey;
        private String eventName;
        private String code;
        private String deptName;
        private String createTime;
        /**
         * status is a string, so compare codes such as "10" with equals, not as numbers;
         * manaStatus is a second, separate status field.
         */
        private String status;
        private String manaStatus;
        /**
         * Each row has three link fields, and any of them may be null.
         */
        private String trackerUrl;
        private String adviceNoteUrl;
        private String affairApplyView3Url;

        public String getId() {
            return id;
        }

        public String getShardKey() {
            return shardKey;
        }

        public String getEventName() {
            return eventName;
        }

        public String getCode() {
            return code;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getStatus() {
            return status;
        }

        public String getManaStatus() {
            return manaStatus;
        }

        public String getTrackerUrl() {
            return trackerUrl;
        }

        public String getAdviceNoteUrl() {
            return adviceNoteUrl;
        }

        public String getAffairApplyView3Url() {
            return affairApplyView3Url;
        }
    }
}
