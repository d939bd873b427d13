/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a vendor jar with a native engine that no
 * registry serves): the synthesizer keeps its parameters and plays a text as a device would report
 * it, beginning at once and completing after a time that grows with the text; no sound is made.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
