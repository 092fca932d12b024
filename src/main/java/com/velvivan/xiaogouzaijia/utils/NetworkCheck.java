/*
 * Answers connectivity questions from the active network reported by ConnectivityManager. A
 * missing service or no active network counts as disconnected in each public method.
 */
package com.velvivan.xiaogouzaijia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkCheck {

    /** getAPNType results: no network, mobile "net" access point, mobile "wap" access point, Wi-Fi. */
    public static final int NO_NETWORK = -1;
    public static final int CMNET = 0;
    public static final int CMWAP = 1;
    public static final int WIFI = 2;

    private NetworkCheck() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or there is no default network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWiFiActive(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int getAPNType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NO_NETWORK;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return WIFI;
        }
        // Any connected network other than Wi-Fi is told apart only by its extra info: text
        // containing "wap" in any case gives CMWAP, and anything else, null included, gives CMNET.
        String extra = info.getExtraInfo();
        if (extra != null && extra.toLowerCase().contains("wap")) {
            return CMWAP;
        }
        return CMNET;
    }
}
