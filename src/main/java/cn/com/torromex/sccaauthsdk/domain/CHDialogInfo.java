/*
 * One choice of a selection dialog: DialogSelectAdapter shows its name and passes the whole object
 * to the callback when it is tapped.
 */
package cn.com.torromex.sccaauthsdk.domain;

/**
 * 选择对话框的一项: shown name and its code.
 */
public class CHDialogInfo {

    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
