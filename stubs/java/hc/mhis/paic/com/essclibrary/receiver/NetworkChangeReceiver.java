/*
 * Stand-in for a missing part of the ESSC (electronic social-security card) H5 SDK, whose screen and
 * dialogs are in the tree: tells the scanner when the network goes or comes back.
 */
package hc.mhis.paic.com.essclibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import hc.mhis.paic.com.essclibrary.listener.NetWorkListener;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private final NetWorkListener listener;

    public NetworkChangeReceiver(NetWorkListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            listener.onHaveNet();
        } else {
            listener.onNoNet();
        }
    }
}
