package com.seldevo.fax.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.seldevo.fax.R;
import com.seldevo.fax.ui.test.TestActivity;
import com.seldevo.fax.utils.RateGuideUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RateGuideDialogTest {

    @Test
    public void fiveStarsLeadToTheStoreAndKeepThePromptAway() {
        TestActivity host = Robolectric.setupActivity(TestActivity.class);
        RateGuideDialog.newInstance().show(host.getSupportFragmentManager(), "RateGuide");
        // The stars fill one after another before they take taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog dialog = ((RateGuideDialog) host.getSupportFragmentManager().findFragmentByTag("RateGuide")).getDialog();
        Button rate = dialog.findViewById(R.id.btn_rate);
        assertFalse(rate.isEnabled());

        dialog.findViewById(R.id.image_start_empty3).performClick();
        assertEquals(host.getString(R.string.RateUs), rate.getText().toString());
        dialog.findViewById(R.id.image_start_empty5).performClick();
        assertEquals(host.getString(R.string.ToGooglePlay), rate.getText().toString());
        assertTrue(rate.isEnabled());
        rate.performClick();

        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals("market://details?id=fax.sendfaxonline.android", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertFalse(RateGuideUtil.sendFaxShowRate());
    }
}
