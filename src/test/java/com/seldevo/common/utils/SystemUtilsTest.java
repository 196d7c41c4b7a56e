package com.seldevo.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {

    @Test
    public void notificationsCountAsEnabledOnlyWhileTheOpIsAllowed() {
        Context context = ApplicationProvider.getApplicationContext();
        assertTrue(SystemUtils.isNotificationEnabled(context));

        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_POST_NOTIFICATION, context.getApplicationInfo().uid,
                context.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(SystemUtils.isNotificationEnabled(context));
    }
}
