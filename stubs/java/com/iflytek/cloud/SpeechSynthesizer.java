/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a vendor jar with a native engine that no
 * registry serves): the synthesizer keeps its parameters and plays a text as a device would report
 * it: it begins at once, tells its progress one character at a time and completes at the end of the
 * text; a paused text is still being spoken until it completes or is stopped. No sound is made.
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
    private int length;
    private int position;
    private final Runnable tick = this::tick;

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
        length = text == null ? 0 : text.length();
        position = 0;
        if (listener != null) {
            listener.onSpeakBegin();
        }
        handler.postDelayed(tick, MILLIS_PER_CHAR);
        return 0;
    }

    /** One more character spoken: its progress, or the end of the text. */
    private void tick() {
        if (position < length) {
            position++;
            if (listener != null) {
                listener.onSpeakProgress(position * 100 / length, position - 1, position);
            }
            handler.postDelayed(tick, MILLIS_PER_CHAR);
            return;
        }
        speaking = false;
        if (listener != null) {
            listener.onCompleted(null);
        }
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            handler.removeCallbacks(tick);
            if (listener != null) {
                listener.onSpeakPaused();
            }
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            handler.postDelayed(tick, MILLIS_PER_CHAR);
            if (listener != null) {
                listener.onSpeakResumed();
            }
        }
    }

    public void stopSpeaking() {
        handler.removeCallbacks(tick);
        speaking = false;
        paused = false;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public boolean destroy() {
        stopSpeaking();
        listener = null;
        return true;
    }
}
