package cn.velrilor.zwxt.entity;

/**
 * One row of the profile screen: its code, label, value, the hint shown when the value is empty,
 * and whether the row opens something (right arrow).
 */
public class UserEntity {

    private int code;
    private String title;
    private String sub;
    private String subDef;
    private boolean rightView;

    public UserEntity(int code, String title, String sub, String subDef, boolean rightView) {
        this.code = code;
        this.title = title;
        this.sub = sub;
        this.subDef = subDef;
        this.rightView = rightView;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getSub() {
        return sub;
    }

    public String getSubDef() {
        return subDef;
    }

    public boolean isRightView() {
        return rightView;
    }
}
