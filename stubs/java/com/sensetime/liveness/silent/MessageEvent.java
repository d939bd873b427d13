// Stands for the MessageEvent of the SenseTime silent-liveness SDK (vendor AAR, not served): the event
// the app and the SDK post over EventBus, a tag naming what happened and the message that goes with it.
package com.sensetime.liveness.silent;

public class MessageEvent {
    private final String tag;
    private final Object message;

    public MessageEvent(String tag, Object message) {
        this.tag = tag;
        this.message = message;
    }

    public String getTag() {
        return tag;
    }

    public Object getMessage() {
        return message;
    }
}
