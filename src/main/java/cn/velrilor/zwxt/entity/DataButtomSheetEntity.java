package cn.velrilor.zwxt.entity;

/**
 * One row of a selection sheet: the text shown and the value it stands for.
 */
public class DataButtomSheetEntity {

    private String title;
    private Object object;

    public DataButtomSheetEntity(String title, Object object) {
        this.title = title;
        this.object = object;
    }

    public String getTitle() {
        return title;
    }

    public Object getObject() {
        return object;
    }
}
