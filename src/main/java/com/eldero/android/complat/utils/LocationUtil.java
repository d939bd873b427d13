/*
 * Gets one location fix and reports it to the caller's handler as a message. start registers for
 * updates from the network provider when it is on, else GPS, and posts a timeout. A fix that
 * arrives while running stops both, then a worker thread reverse-geocodes it and sends
 * WHAT_LOCATION. The running flag ties these steps together: it blocks a second start and drops
 * fixes that come after stop. stopLocation, stopLocating and release only forward to stop.
 */
package com.eldero.android.complat.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.Locale;

/**
 * One location fix, told to the handler: what 456 with province, city, district, longitude, latitude
 * and addrStr (names from the geocoder, "" when it has none); what 123 when no fix came in time or
 * location may not be read.
 */
public class LocationUtil implements LocationListener {

    public static final int WHAT_TIMEOUT = 123;
    public static final int WHAT_LOCATION = 456;
    /**
     * 15 seconds; if no fix has come by then, the handler gets WHAT_TIMEOUT with an empty bundle.
     */
    private static final long TIMEOUT_MILLIS = 15000;

    private final Handler handler;
    private final LocationManager manager;
    private final Runnable timeout = () -> send(WHAT_TIMEOUT, new Bundle());
    private boolean running;

    public LocationUtil(Handler handler) {
        this.handler = handler;
        this.manager = (LocationManager) AppContext.getApp().getSystemService(Context.LOCATION_SERVICE);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        try {
            String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            // Asks for updates at most every 1000 ms at any distance; passing the main looper
            // makes the callbacks run there, whatever thread called start.
            manager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
            handler.postDelayed(timeout, TIMEOUT_MILLIS);
        } catch (SecurityException | IllegalArgumentException e) {
            running = false;
            send(WHAT_TIMEOUT, new Bundle());
        }
    }

    public void startLocation() {
        start();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(timeout);
        manager.removeUpdates(this);
    }

    public void stopLocation() {
        stop();
    }

    public void stopLocating() {
        stop();
    }

    public void release() {
        stop();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!running) {
            return;
        }
        // Stopping first cancels the pending timeout and the updates, and clears running so later
        // fixes are ignored.
        stop();
        // Geocoding can block on the network, so it runs on a new thread; sendMessage delivers the
        // result on the handler's own thread.
        new Thread(() -> {
            Bundle data = new Bundle();
            data.putDouble("longitude", location.getLongitude());
            data.putDouble("latitude", location.getLatitude());
            Address address = null;
            try {
                // Asks for one address in the Chinese locale; an exception or an empty answer
                // leaves address null, so all four names below become "".
                List<Address> found = new Geocoder(AppContext.getApp(), Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                address = found == null || found.isEmpty() ? null : found.get(0);
            } catch (Exception e) {
                // no geocoder here: the names stay empty
            }
            data.putString("province", address == null ? "" : nonNull(address.getAdminArea()));
            data.putString("city", address == null ? "" : nonNull(address.getLocality()));
            data.putString("district", address == null ? "" : nonNull(address.getSubLocality()));
            data.putString("addrStr", address == null ? "" : nonNull(address.getAddressLine(0)));
            send(WHAT_LOCATION, data);
        }).start();
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    private void send(int what, Bundle data) {
        Message message = handler.obtainMessage(what);
        message.setData(data);
        handler.sendMessage(message);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
