/*
 * Stand-in for the Tencent street-view SDK (com.tencent.tencentmap.streetviewsdk, a vendor jar that
 * no registry serves, drawing panoramas fetched from its map service): the view takes the position
 * and settings it is given and draws nothing.
 */
package com.tencent.tencentmap.streetviewsdk;

public class StreetViewPanorama {

    public void setPosition(double latitude, double longitude) {
    }

    public void setIndoorGuidanceEnabled(boolean enabled) {
    }
}
