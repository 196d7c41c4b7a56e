/*
 * Static getters over Build fields, this app's own PackageInfo and the secure ANDROID_ID setting,
 * all read through GlobalApp.mContext. The two app version getters share obtainPackageInfo and
 * fall back to an empty name or to code 0 when the lookup fails.
 */
package com.seldevo.fax.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.seldevo.fax.GlobalApp;

/**
 * Device and app facts for the support mail, and the device id sent with a fax.
 */
public class DeviceInfoUtils {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersionName() {
        PackageInfo info = obtainPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = obtainPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(GlobalApp.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Looks up this app's own package with no flags, and NameNotFoundException becomes null, which
     * both version getters check.
     */
    private static PackageInfo obtainPackageInfo() {
        try {
            return GlobalApp.mContext.getPackageManager().getPackageInfo(GlobalApp.mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
