/*
 * Stand-in for the ESSC SDK's scan result (the SDK's core, no public library): a code and the scanned
 * text, sent to the page as JSON.
 */
package face.sdk.core.verify.net.bean;

import java.io.Serializable;

public class ScanResult implements Serializable {

    private String code;
    private String result;

    public ScanResult(String code, String result) {
        this.code = code;
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
