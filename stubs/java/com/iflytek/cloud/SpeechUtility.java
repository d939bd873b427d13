/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a vendor jar with a native engine that no
 * registry serves): the synthesizer keeps its parameters and plays a text as a device would report
 * it, beginning at once and completing after a time that grows with the text; no sound is made.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    /** Registers the app ("appid=..."); the synthesizer needs it first. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
