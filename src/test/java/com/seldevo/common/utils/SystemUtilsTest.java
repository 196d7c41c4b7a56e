/*
 * Checks that SystemUtils.isNotificationEnabled follows the app's post-notification app op: true
 * under Robolectric's default mode, false once the shadow AppOpsManager marks the op ignored.
 */
package com.seldevo.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {

    @Test
    public void notificationsCountAsEnabledOnlyWhileTheOpIsAllowed() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(SystemUtils.isNotificationEnabled(context));

        // The mode is set for this app's own uid and package, the pair the check is expected to
        // query.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_POST_NOTIFICATION, context.getApplicationInfo().uid,
                context.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(SystemUtils.isNotificationEnabled(context));
    }
}
