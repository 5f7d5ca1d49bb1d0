package com.example.fansonlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 说明：网络状态
 */
public class NetworkUtils {

    /**
     * @return "wifi"、"mobile"、"none" 或其他网络的类型名
     */
    public static String getNetStatus(Context context) {
        // Returns "none" when there is no ConnectivityManager, no active network, or the active
        // network is not connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                // Types other than Wi-Fi and mobile, such as Ethernet, return the system's type
                // name unchanged.
                return info.getTypeName();
        }
    }
}
