/*
 * Holds the picture-set response that Gson fills from JSON by matching keys to these field names.
 * It carries top-level title, time, source and download fields plus the list of pictures. The
 * presenter only reads getPics and each picture's URL from it. Everything else is passed whole to
 * the view.
 */
package com.eldero.android.product.component.photobrowse;

import android.support.annotation.Keep;

import java.util.List;

@Keep
   public class PhotoEntity {
        private String downurl;
        private String source;
        private String time;
        private String titleid;
        private String titlesubtext;
        private String titletext;
        private List<PicsBean> pics;

        public String getDownurl() {
            return downurl;
        }

        public String getSource() {
            return source;
        }

        public String getTime() {
            return time;
        }

        public String getTitleid() {
            return titleid;
        }

        public String getTitlesubtext() {
            return titlesubtext;
        }

        public String getTitletext() {
            return titletext;
        }

        public List<PicsBean> getPics() {
            return pics;
        }

        public void setDownurl(String downurl) {
            this.downurl = downurl;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTime(String time) {
            this.time = time;
        }


        public void setTitleid(String titleid) {
            this.titleid = titleid;
        }

        public void setTitlesubtext(String titlesubtext) {
            this.titlesubtext = titlesubtext;
        }

        public void setTitletext(String titletext) {
            this.titletext = titletext;
        }

        public void setPics(List<PicsBean> pics) {
            this.pics = pics;
        }


        /**
         * Has no setters. Gson writes the private fields directly, so a key that is missing from
         * the JSON simply leaves its field null.
         */
        public  static  class  PicsBean {
            private String picurl;
            private String titletext;
            private String time;
            private String source;
            private String titlesubtext;
            private String titleid;

            public String getPicurl() {
                return picurl;
            }

            /**
             * Returns the picture's own titletext field, not the outer entity's field of the same
             * name.
             */
            public String getTitletext2() {
                return titletext;
            }

            public String getTitlesubtext2() {
                return titlesubtext;
            }
        }

}
