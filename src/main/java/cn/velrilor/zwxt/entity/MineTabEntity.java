/*
 * Holds one home-menu entry: title, icons and background colours for normal and dark states, a
 * target class, a code, a short description and a showRight flag. Several of these are public
 * fields as well as having getters and setters, so callers may change them directly. Entries sort
 * by title through compareTo.
 */
package cn.velrilor.zwxt.entity;

import java.io.Serializable;

/**
 * 主页菜单
 */
public class MineTabEntity implements Serializable,Comparable<MineTabEntity> {
    public String title;//标题
    public int icon;//正常状态图标
    public int iconDark;//暗色状态图标
    public int background;//正常状态背景色
    public int backgroundDark;//暗色状态背景色
    private Class classAction;//跳转类
    public int code;//编码
    private String sub;//简述
    public boolean showRight;

    /**
     * This shorter constructor leaves iconDark, background and backgroundDark at 0, so reading the
     * dark or background values of such an entry gives 0.
     */
    public MineTabEntity(int code,String title, int icon,boolean showRight, String sub, Class classAction) {
        this.code = code;
        this.title = title;
        this.icon = icon;
        this.showRight = showRight;        this.sub = sub;
        this.classAction = classAction;
    }

    public MineTabEntity(int code,String title, int icon, int iconDark, int background, int bgDark, boolean showRight,String sub, Class classAction) {
        this.code = code;
        this.title = title;
        this.icon = icon;
        this.iconDark = iconDark;
        this.background = background;
        this.backgroundDark = bgDark;
        this.showRight = showRight;
        this.sub = sub;
        this.classAction = classAction;
    }
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public Class getClassAction() {
        return classAction;
    }

    public void setClassAction(Class classAction) {
        this.classAction = classAction;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIconDark(int iconDark) {
        this.iconDark = iconDark;
    }

    public int getIconDark() {
        return iconDark;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getBackground() {
        return background;
    }

    public void setBackgroundDark(int backgroundDark) {
        this.backgroundDark = backgroundDark;
    }

    public int getBackgroundDark() {
        return backgroundDark;
    }

    public boolean isShowRight() {
        return showRight;
    }

    public void setShowRight(boolean showRight) {
        this.showRight = showRight;
    }


    /**
     * Compares titles with String.compareTo, that is by UTF-16 code unit: "B" sorts before "a"
     * because 66 < 97, and Chinese titles follow code order rather than pinyin. A null title on
     * either side throws NullPointerException. Two entries with equal titles compare as 0, so a
     * TreeSet keeps only one of them.
     */
    @Override
    public int compareTo(MineTabEntity entity) {
        return title.compareTo(entity.getTitle());
    }

}
