package com.seldevo.fax.ui.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.seldevo.common.R;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.web.LoadWebContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    /** A tap the click throttle lets through, as a user's first tap. */
    public static void tap(Activity activity, int id) throws Exception {
        Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        activity.findViewById(id).performClick();
    }

    /** Starts the intent the screen sent and answers the URL the web page screen loads. */
    public static String openedPage(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(LoadWebContentActivity.class.getName(), intent.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(LoadWebContentActivity.class, intent).setup().get();
        return shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl();
    }

    @Test
    public void eachRowOpensItsPageInTheWebScreen() throws Exception {
        Activity more = Robolectric.buildActivity(MoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)).setup().get();

        tap(more, com.seldevo.fax.R.id.mPrivacyPolicyLayout);
        assertEquals("https://docs.example/privacy-policy", openedPage(more));
        tap(more, com.seldevo.fax.R.id.mTermsOfUseLayout);
        assertEquals("https://docs.example/terms", openedPage(more));
        tap(more, com.seldevo.fax.R.id.mCancelSubscriptionLayout);
        assertEquals("https://play.google.com/store/account/subscriptions", openedPage(more));
    }
}
