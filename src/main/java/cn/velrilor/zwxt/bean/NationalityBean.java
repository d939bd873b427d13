package cn.velrilor.zwxt.bean;

import java.io.Serializable;

/** A country of the nationality list (assets/nationality.txt); the index tag is the first pinyin letter. */
public class NationalityBean implements Serializable {
    private String id;
    private String country;
    private String code;
    private String pingyin;
    private String indexTag;

    public String getId() {
        return id;
    }

    public String getCountry() {
        return country;
    }

    public String getCode() {
        return code;
    }

    public String getPingyin() {
        return pingyin;
    }

    public String getIndexTag() {
        return indexTag;
    }

    public void setIndexTag(String indexTag) {
        this.indexTag = indexTag;
    }
}
