/*
 * Describes one list action: a numeric code, a title, an icon value and the class to open, all
 * changeable through setters.
 */
package cn.velrilor.zwxt.entity;

import java.io.Serializable;

public class ListActionEntity implements Serializable {
    private int code;
    private String title;
    private Class classAction;
    private int icon;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Class getClassAction() {
        return classAction;
    }

    public void setClassAction(Class classAction) {
        this.classAction = classAction;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Arguments run code, title, icon, then class, unlike the field order; a call that swaps icon
     * with code still compiles because both are int.
     */
    public ListActionEntity(int code, String title, int icon,Class classAction) {
        this.code = code;
        this.title = title;
        this.icon = icon;
        this.classAction = classAction;
    }

}
