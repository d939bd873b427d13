/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a vendor jar with a native engine that no
 * registry serves): the synthesizer keeps its parameters and plays a text as a device would report
 * it, beginning at once and completing after a time that grows with the text; no sound is made.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(错误码:" + errorCode + ")" : getMessage();
    }
}
