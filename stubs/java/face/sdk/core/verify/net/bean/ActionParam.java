/*
 * Stand-in for the ESSC SDK's page-action parameter (the SDK's core, no public library): parsed from
 * the page's JSON (flag, action).
 */
package face.sdk.core.verify.net.bean;

public class ActionParam {

    private String flag;
    private String action;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
