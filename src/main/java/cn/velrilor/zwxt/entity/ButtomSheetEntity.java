package cn.velrilor.zwxt.entity;

/** An action of a bottom sheet: its code, text and text colour (#RRGGBB). */
public class ButtomSheetEntity {

    private int code;
    private String title;
    private String color;

    public ButtomSheetEntity(int code, String title, String color) {
        this.code = code;
        this.title = title;
        this.color = color;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }
}
