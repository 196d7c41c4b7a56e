package com.seldevo.fax.ui.subs;

import static com.seldevo.fax.ui.ScreenTaps.next;
import static com.seldevo.fax.ui.ScreenTaps.openedPage;
import static com.seldevo.fax.ui.ScreenTaps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.seldevo.fax.R;
import com.seldevo.fax.ui.setting.SettingActivity;
import com.seldevo.fax.utils.SubscribeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    @Test
    public void upgradeOpensPlansThatStayEmptyAndTheAppUnpaid() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        tap(settings, R.id.mUpgradeLayout);
        SubscribeActivity subs = next(settings, SubscribeActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        for (int id : new int[]{R.id.mTvWeeklyPrice, R.id.mTvMonthlyPrice, R.id.mTvAnnualPrice}) {
            assertEquals("", ((TextView) subs.findViewById(id)).getText().toString());
        }
        for (int id : new int[]{R.id.mSubsWeekly, R.id.mSubsMonthly, R.id.mSubsAnnual}) {
            assertFalse(subs.findViewById(id).isSelected());
        }
        // No store here: subscribing is refused, and restoring finds nothing.
        tap(subs, R.id.mSubsLayout);
        assertEquals("Google mall connect failed", ShadowToast.getTextOfLatestToast());
        tap(subs, R.id.mTvRestore);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(SubscribeUtil.isSubscribe());
        assertFalse(subs.isFinishing());

        tap(subs, R.id.mTvPrivacyPolicy);
        assertEquals("https://fax-app.example/privacy-policy", openedPage(subs));
        tap(subs, R.id.mTvTermsOfUse);
        assertEquals("https://fax-app.example/terms", openedPage(subs));
    }
}
