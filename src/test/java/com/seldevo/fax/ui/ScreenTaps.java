package com.seldevo.fax.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.seldevo.common.R;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.web.LoadWebContentActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * Taps on the screens' views, and the next screen they start.
 */
public class ScreenTaps {

    /** A tap the click throttle lets through, as a user's first tap. */
    public static void tap(Activity activity, int id) throws Exception {
        Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        activity.findViewById(id).performClick();
    }

    /** Starts the screen that the given one started, with the intent it sent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The URL that the web page screen started by the given one loads. */
    public static String openedPage(Activity from) {
        Activity web = next(from, LoadWebContentActivity.class);
        return shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl();
    }
}
