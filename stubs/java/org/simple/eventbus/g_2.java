/*
 * Stand-in for AndroidEventBus's ThreadMode (org.simple.eventbus.ThreadMode), under the short name its
 * callers use: MAIN delivers on the main thread, POST on the posting thread.
 */
package org.simple.eventbus;

public enum g_2 {
    MAIN, POST
}
