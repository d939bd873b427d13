/*
 * Stand-in for the Tencent street-view SDK (com.tencent.tencentmap.streetviewsdk, a vendor jar that
 * no registry serves, drawing panoramas fetched from its map service): the panorama of a
 * StreetViewPanoramaView, which shows the position it is set to.
 */
package com.tencent.tencentmap.streetviewsdk;

import android.widget.TextView;

public class StreetViewPanorama {

    private final TextView position;

    StreetViewPanorama(TextView position) {
        this.position = position;
    }

    public void setPosition(double latitude, double longitude) {
        position.setText(latitude + "," + longitude);
    }

    public void setIndoorGuidanceEnabled(boolean enabled) {
    }
}
