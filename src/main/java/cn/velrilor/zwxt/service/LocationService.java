package cn.velrilor.zwxt.service;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one location client: screens register a listener, start it, and get each fix with
 * its address (province, area code); stop ends the fixes for all of them.
 */
public class LocationService implements AMapLocationListener {

    private final Context context;
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private AMapLocationClient client;

    public LocationService(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public synchronized void start() {
        if (client == null) {
            client = new AMapLocationClient(context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            client.setLocationOption(option);
            client.setLocationListener(this);
        }
        client.startLocation();
    }

    public synchronized void stop() {
        if (client != null) {
            client.stopLocation();
        }
    }

    /** A fix from the client, handed to every registered listener. */
    @Override
    public void onLocationChanged(AMapLocation location) {
        for (AMapLocationListener listener : listeners) {
            listener.onLocationChanged(location);
        }
    }
}
