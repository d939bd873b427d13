/*
 * Models a message split into a header with an error code and error text and a content part with
 * uniscid, entname, legalName, qrid and qrinfo strings. The outer bean holds one of each part;
 * both parts are inner classes, and all three are Serializable, so the whole message passes as one
 * object.
 */
package cn.velrilor.zwxt.bean;

import java.io.Serializable;

public class MessageContentBean implements Serializable {

    /**
     * Null until setMessage_content runs, so callers need a null check before reading content
     * fields.
     */
    private MessageContent message_content;
    private MessageHeader message_header;


    public MessageContent getMessage_content() {
        return message_content;
    }

    public void setMessage_content(MessageContent message_content) {
        this.message_content = message_content;
    }

    public MessageHeader getMessage_header() {
        return message_header;
    }

    public void setMessage_header(MessageHeader message_header) {
        this.message_header = message_header;
    }

    /**
     * Non-static inner class: creating one needs an enclosing bean, as in outer.new
     * MessageContent(), and the object keeps a reference to that outer bean.
     */
    public class MessageContent implements Serializable {

        private String uniscid;
        private String entname;
        private String legalName;
        private String qrid;
        private String qrinfo;

        public String getEntname() {
            return entname;
        }

        public void setEntname(String entname) {
            this.entname = entname;
        }

        public String getLegalName() {
            return legalName;
        }

        public void setLegalName(String legalName) {
            this.legalName = legalName;
        }

        public String getUniscid() {
            return uniscid;
        }

        public void setUniscid(String uniscid) {
            this.uniscid = uniscid;
        }

        public String getQrid() {
            return qrid;
        }

        public void setQrid(String qrid) {
            this.qrid = qrid;
        }

        public String getQrinfo() {
            return qrinfo;
        }

        public void setQrinfo(String qrinfo) {
            this.qrinfo = qrinfo;
        }
    }

    /**
     * Also non-static, so the same outer-instance rule applies; errorCode is a String, so callers
     * compare it as text rather than as a number.
     */
    public class MessageHeader implements Serializable {

        private String errorCode;
        private String errorInfo;

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorInfo() {
            return errorInfo;
        }

        public void setErrorInfo(String errorInfo) {
            this.errorInfo = errorInfo;
        }
    }
}
