package com.seldevo.fax.ui.more;

import static com.seldevo.fax.ui.ScreenTaps.next;
import static com.seldevo.fax.ui.ScreenTaps.openedPage;
import static com.seldevo.fax.ui.ScreenTaps.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.seldevo.fax.R;
import com.seldevo.fax.ui.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Test
    public void eachRowOpensItsPageInTheWebScreen() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        tap(settings, R.id.mMoreLayout);
        Activity more = next(settings, MoreActivity.class);

        tap(more, R.id.mPrivacyPolicyLayout);
        assertEquals("https://docs.example/privacy-policy", openedPage(more));
        tap(more, R.id.mTermsOfUseLayout);
        assertEquals("https://docs.example/terms", openedPage(more));
        tap(more, R.id.mCancelSubscriptionLayout);
        assertEquals("https://play.google.com/store/account/subscriptions", openedPage(more));
    }
}
