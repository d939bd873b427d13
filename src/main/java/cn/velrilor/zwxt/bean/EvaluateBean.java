/*
 * A flat record of one matter: its codes, department, dates, score and a link.
 */
package cn.velrilor.zwxt.bean;

/**
 * One handled matter in the evaluation lists: not yet rated (status 0) or rated (10, 90).
 */
public class EvaluateBean {
    private String eventName;
    private String eventCode;
    private String affairCode;
    private String acceptDeptName;
    private String applyDate;
    private String objCode;
    /**
     * score is an int, so an unset score reads 0 rather than null.
     */
    private int score;
    /**
     * evalTime and applyDate are text and are not parsed here.
     */
    private String evalTime;
    private String url;

    public String getEventName() {
        return eventName;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getAffairCode() {
        return affairCode;
    }

    public String getAcceptDeptName() {
        return acceptDeptName;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public String getObjCode() {
        return objCode;
    }

    public int getScore() {
        return score;
    }

    public String getEvalTime() {
        return evalTime;
    }

    public String getUrl() {
        return url;
    }
}
