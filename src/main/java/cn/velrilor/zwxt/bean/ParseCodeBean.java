package cn.velrilor.zwxt.bean;

/** A scanned code as the server reads it (action/parseCode); every field is sent back on confirm. */
public class ParseCodeBean {
    private String type;
    private String content;
    private String realName;
    private String idNumber;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdNumber() {
        return idNumber;
    }

}
