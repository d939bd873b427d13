/*
 * Stand-in for the ESSC face service's request body (the SDK's core, no public library): the
 * encrypted data, sent as JSON {"data": ...}.
 */
package sdk.verify.core.face.net.model;

public class EncryptedPayload {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
