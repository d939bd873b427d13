/*
 * Stand-in for the Tencent street-view SDK (com.tencent.tencentmap.streetviewsdk, a vendor jar that
 * no registry serves, drawing panoramas fetched from its map service): the view shows, in place of
 * the panorama, the position it is given as "latitude,longitude".
 */
package com.tencent.tencentmap.streetviewsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StreetViewPanoramaView extends FrameLayout {

    private final StreetViewPanorama panorama;

    public StreetViewPanoramaView(Context context) {
        this(context, null);
    }

    public StreetViewPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView position = new TextView(context);
        addView(position);
        panorama = new StreetViewPanorama(position);
    }

    public StreetViewPanorama getStreetViewPanorama() {
        return panorama;
    }
}
