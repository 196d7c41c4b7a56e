/*
 * Reports whether the device has an available active network.
 */
package com.seldevo.common.http.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public class NetUtil {
    /**
     * 判断是否有网络
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network counts as offline, so callers get false
        // rather than an exception.
        if (cm == null) {
            return false;
        }
        NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
        if (netWorkInfo == null) {
            return false;
        }
        return netWorkInfo.isAvailable();
    }
}
