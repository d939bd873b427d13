package cn.velrilor.zwxt.bean;

/**
 * A housing-fund centre that the fund check can be sent to.
 */
public class AccumulationListBean {
    private String centerName;
    private String centerCode;

    public String getCenterName() {
        return centerName;
    }

    public String getCenterCode() {
        return centerCode;
    }
}
