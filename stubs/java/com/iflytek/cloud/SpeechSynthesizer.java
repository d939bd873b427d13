/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a vendor jar with a native engine that no
 * registry serves): the synthesizer keeps its parameters and plays a text as a device would report
 * it, beginning at once and completing after a time that grows with the text; no sound is made.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    /** Error code when no app was registered (createUtility) before speaking. */
    public static final int ERROR_NOT_INIT = 21001;
    private static final long MILLIS_PER_CHAR = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private SynthesizerListener listener;
    private boolean speaking;
    private boolean paused;
    private long remainingMillis;
    private long resumedAt;
    private final Runnable complete = this::complete;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            int code = SpeechUtility.getUtility() == null ? ERROR_NOT_INIT : 0;
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(code));
        }
        return synthesizer;
    }

    /** A null key with "params" clears every parameter. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return ERROR_NOT_INIT;
        }
        stopSpeaking();
        this.listener = listener;
        speaking = true;
        paused = false;
        remainingMillis = (text == null ? 0 : text.length()) * MILLIS_PER_CHAR;
        resumedAt = System.currentTimeMillis();
        if (listener != null) {
            listener.onSpeakBegin();
        }
        handler.postDelayed(complete, remainingMillis);
        return 0;
    }

    private void complete() {
        speaking = false;
        paused = false;
        if (listener != null) {
            listener.onCompleted(null);
        }
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            handler.removeCallbacks(complete);
            remainingMillis -= System.currentTimeMillis() - resumedAt;
            if (listener != null) {
                listener.onSpeakPaused();
            }
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            resumedAt = System.currentTimeMillis();
            handler.postDelayed(complete, Math.max(0, remainingMillis));
            if (listener != null) {
                listener.onSpeakResumed();
            }
        }
    }

    public void stopSpeaking() {
        handler.removeCallbacks(complete);
        speaking = false;
        paused = false;
    }

    public boolean isSpeaking() {
        return speaking && !paused;
    }

    public boolean destroy() {
        stopSpeaking();
        listener = null;
        return true;
    }
}
