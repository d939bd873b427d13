package cn.velrilor.zwxt.bean;

/** A button a web page asks for on the title bar: its icon and the type handed back on a tap. */
public class BarDataBean {
    private String image;
    private String type;

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }
}
