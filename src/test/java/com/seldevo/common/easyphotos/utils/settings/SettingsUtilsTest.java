/*
 * Checks that SettingsUtils opens the system's app-details settings screen for a package, started
 * for a result from an activity Robolectric has built. The shadow activity records the started
 * intent, so the test reads back its action, its package: data URI, and the request code 14 that
 * onActivityResult will receive.
 */
package com.seldevo.common.easyphotos.utils.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsUtilsTest {

    @Test
    public void startsTheAppDetailsSettingsForResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsUtils.startMyApplicationDetailsForResult(activity, activity.getPackageName());

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        assertEquals(Uri.parse("package:" + activity.getPackageName()), started.intent.getData());
        assertEquals(14, started.requestCode);
    }
}
