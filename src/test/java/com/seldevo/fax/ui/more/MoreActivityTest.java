package com.seldevo.fax.ui.more;

import static com.seldevo.fax.ui.ScreenTaps.openedPage;
import static com.seldevo.fax.ui.ScreenTaps.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.seldevo.fax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Test
    public void eachRowOpensItsPageInTheWebScreen() throws Exception {
        Activity more = Robolectric.buildActivity(MoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)).setup().get();

        tap(more, R.id.mPrivacyPolicyLayout);
        assertEquals("https://docs.example/privacy-policy", openedPage(more));
        tap(more, R.id.mTermsOfUseLayout);
        assertEquals("https://docs.example/terms", openedPage(more));
        tap(more, R.id.mCancelSubscriptionLayout);
        assertEquals("https://play.google.com/store/account/subscriptions", openedPage(more));
    }
}
