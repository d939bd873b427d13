package com.galsafen.facemanager;

/**
 * 人脸比对结果 (Gson, the compare server's reply): errorcode "0" with the similarity each engine gave
 * (ST, YC, YT: similarity against the engine's recommended threshold) and, when the public-security
 * check ran, its return code; img64 is the live photo, set by FaceCompManager.
 */
public class FaceCheckEntity {

    private String errorcode;
    private DataBean data;
    private String img64;

    public String getErrorcode() {
        return errorcode;
    }

    public DataBean getData() {
        return data;
    }

    public String getImg64() {
        return img64;
    }

    public void setImg64(String img64) {
        this.img64 = img64;
    }

    public static class DataBean {

        private Bean ST;
        private Bean YC;
        private Bean YT;
        private GadataBean gadata;

        public Bean getST() {
            return ST;
        }

        public Bean getYC() {
            return YC;
        }

        public Bean getYT() {
            return YT;
        }

        public GadataBean getGadata() {
            return gadata;
        }

        /** One engine's result: similarity and the threshold it recommends. */
        public static class Bean {

            private float similarity;
            private float recommend;

            public float getSimilarity() {
                return similarity;
            }

            public float getRecommend() {
                return recommend;
            }
        }

        /** 公安比对结果: retCode 0 = the photo matches the ID holder. */
        public static class GadataBean {

            private int retCode;

            public int getRetCode() {
                return retCode;
            }
        }
    }
}
