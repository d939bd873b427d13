package cn.velrilor.zwxt.bean;

/** A row of a bottom list: the text shown and the value handed back when it is picked. */
public class BottomResp {

    private String name;
    private Object value;

    public BottomResp(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
