/*
 * Stand-in for the Tencent street-view SDK (com.tencent.tencentmap.streetviewsdk, a vendor jar that
 * no registry serves, drawing panoramas fetched from its map service): the view keeps the position
 * and settings it is given and draws nothing.
 */
package com.tencent.tencentmap.streetviewsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StreetViewPanoramaView extends FrameLayout {

    private final StreetViewPanorama panorama = new StreetViewPanorama();

    public StreetViewPanoramaView(Context context) {
        super(context);
    }

    public StreetViewPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StreetViewPanorama getStreetViewPanorama() {
        return panorama;
    }
}
