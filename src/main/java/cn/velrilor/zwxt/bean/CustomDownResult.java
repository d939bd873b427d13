package cn.velrilor.zwxt.bean;

/** The update check's reply (action/checkUpDate): code 0 with the newest version. */
public class CustomDownResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /** The newest version; updateType "1" forces it. */
    public static class DataBean {
        private String version;
        private String updateConstant;
        private String download;
        private String updateType;

        public String getVersion() {
            return version;
        }

        public String getUpdateConstant() {
            return updateConstant;
        }

        public String getDownload() {
            return download;
        }

        public String getUpdateType() {
            return updateType;
        }
    }
}
