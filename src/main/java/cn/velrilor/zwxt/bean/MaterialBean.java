/*
 * One page of uploaded files as a list of ListBean rows.
 */
package cn.velrilor.zwxt.bean;

import java.util.List;

/**
 * A page of my uploaded materials (files kept on the server).
 */
public class MaterialBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String fileName;
        private String createTime;
        /**
         * A boxed Long that can be null; unboxing it without a check throws NullPointerException.
         */
        private Long fileSize;

        public String getId() {
            return id;
        }

        public String getFileName() {
            return fileName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Long getFileSize() {
            return fileSize;
        }
    }
}
