/*
 * Holds the display data for one entry of an action list: a background and an image resource id,
 * three text lines, and a Class to open. The constructor sets all six, and each field has its own
 * getter and setter so an adapter can read or replace them one at a time.
 */
package cn.velrilor.zwxt.bean;

public class ActionAdapterBean {
    private int backgroundRes;//背景
    private String tv_one;//主题
    private String tv_two;//副主题
    private String tv_three;//简介
    private int imageRes;//图片
    /**
     * Raw Class type, so nothing at compile time limits which class is stored here.
     */
    private Class classAction;//跳转的class

    /**
     * Arguments are stored in the order given without checks, so null strings or a null class pass
     * through unchanged.
     */
    public ActionAdapterBean(int backgroundRes, String tv_one, String tv_two, String tv_three, int imageRes, Class classAction) {
        this.backgroundRes = backgroundRes;
        this.tv_one = tv_one;
        this.tv_two = tv_two;
        this.tv_three = tv_three;
        this.imageRes = imageRes;
        this.classAction = classAction;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public String getTv_one() {
        return tv_one;
    }

    public void setTv_one(String tv_one) {
        this.tv_one = tv_one;
    }

    public String getTv_two() {
        return tv_two;
    }

    public void setTv_two(String tv_two) {
        this.tv_two = tv_two;
    }

    public String getTv_three() {
        return tv_three;
    }

    public void setTv_three(String tv_three) {
        this.tv_three = tv_three;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setClassAction(Class classAction) {
        this.classAction = classAction;
    }

    public Class getClassAction() {
        return classAction;
    }
}
