/*
 * Stand-in for the ESSC SDK's face result (the SDK's core, no public library): the face service's
 * answer (msgCode, message, result), sent to the page as JSON.
 */
package face.sdk.core.verify.net.bean;

public class FaceResult {

    private String msgCode;
    private String message;
    private String result;

    public FaceResult(String msgCode, String message, String result) {
        this.msgCode = msgCode;
        this.message = message;
        this.result = result;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }
}
