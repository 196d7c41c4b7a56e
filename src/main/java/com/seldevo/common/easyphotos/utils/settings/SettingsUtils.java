/*
 * Opens the system app-details settings screen for the given package. The result comes back to the
 * calling activity's onActivityResult under request code 14.
 */
package com.seldevo.common.easyphotos.utils.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingsUtils {
    public static void startMyApplicationDetailsForResult(Activity activity, String packageName) {
        // 将包名字符串packageName封装到Uri
        Uri packageURI = Uri.parse("package:" + packageName);
        // 这里就本操作的是 ACTION_APPLICATION_DETAILS_SETTING
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        activity.startActivityForResult(intent, 14);
    }
}
