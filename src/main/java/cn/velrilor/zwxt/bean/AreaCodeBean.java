/*
 * Describes one area with its name, short name, joined address, code and level, and is
 * Serializable so it can be passed whole. getIndexTag derives a one-letter index from the area
 * name by pinyin conversion.
 */
package cn.velrilor.zwxt.bean;

import android.text.TextUtils;

import cn.velrilor.zwxt.utils.TextPinyinUtil;

import java.io.Serializable;

public class AreaCodeBean implements Serializable {
    private String areaSimpleName;
    private String areaNames;//地址拼接
    private String areaCode;
    private String areaName;
    private String indexTag;
    private String areaLevel;

    /**
     * Parameter order differs from field order: areaName comes first, then the simple name, joined
     * names, code and level.
     */
    public AreaCodeBean(String areaName, String areaSimpleName, String areaNames,String areaCode,String areaLevel) {
        this.areaName = areaName;
        this.areaSimpleName = areaSimpleName;
        this.areaNames = areaNames;
        this.areaCode = areaCode;
        this.areaLevel = areaLevel;
    }

    public String getAreaNames() {
        return areaNames;
    }

    public void setAreaNames(String areaNames) {
        this.areaNames = areaNames;
    }

    /**
     * A null or empty name gives "#". Otherwise only the first character of areaName goes to
     * TextPinyinUtil, and the first character of the result is upper-cased, so a result starting
     * with "b" yields the tag "B".
     */
    public String getIndexTag() {
        return TextUtils.isEmpty(areaName) ? "#" :
                TextPinyinUtil.getInstance().convert(areaName.substring(0, 1)).substring(0, 1).toUpperCase();
    }

    public void setIndexTag(String indexTag) {
        this.indexTag = indexTag;
    }

    public String getAreaLevel() {
        return areaLevel;
    }

    public void setAreaLevel(String areaLevel) {
        this.areaLevel = areaLevel;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaSimpleName() {
        return areaSimpleName;
    }

    public void setAreaSimpleName(String areaSimpleName) {
        this.areaSimpleName = areaSimpleName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
