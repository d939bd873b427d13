/*
 * Stand-in for the Tencent street-view SDK (com.tencent.tencentmap.streetviewsdk, a vendor jar that
 * no registry serves, drawing panoramas fetched from its map service): the view keeps the position
 * and settings it is given and draws nothing.
 */
package com.tencent.tencentmap.streetviewsdk;

public class StreetViewPanorama {

    private double latitude;
    private double longitude;
    private boolean indoorGuidanceEnabled = true;

    public void setPosition(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setIndoorGuidanceEnabled(boolean enabled) {
        indoorGuidanceEnabled = enabled;
    }
}
