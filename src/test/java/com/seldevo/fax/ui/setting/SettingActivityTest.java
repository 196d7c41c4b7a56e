package com.seldevo.fax.ui.setting;

import static com.seldevo.fax.ui.ScreenTaps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.seldevo.fax.R;
import com.seldevo.fax.utils.SubscribeUtil;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private ActivityController<SettingActivity> open() {
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup();
    }

    private static String text(SettingActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(SettingActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void senderFieldsAreSavedWhenLeftAndComeBack() throws Exception {
        ActivityController<SettingActivity> controller = open();
        SettingActivity settings = controller.get();
        // Name: typed, then the keyboard's done action.
        tap(settings, R.id.mEntryNameMask);
        EditText name = settings.findViewById(R.id.mEditSenderName);
        name.setText("Jane Doe");
        assertEquals(View.VISIBLE, visibility(settings, R.id.mImageClearName));
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.VISIBLE, visibility(settings, R.id.mEntryNameMask));
        // Phone: left by opening the email field, which is left when the screen stops.
        tap(settings, R.id.mEntryPhoneMask);
        ((EditText) settings.findViewById(R.id.mEditSenderPhone)).setText("+1 555 0100");
        tap(settings, R.id.mEntryEmailMask);
        ((EditText) settings.findViewById(R.id.mEditSenderEmail)).setText("jane@example.com");
        controller.pause().stop().destroy();

        SettingActivity again = open().get();
        assertEquals("Jane Doe", text(again, R.id.mEditSenderName));
        assertEquals("+1 555 0100", text(again, R.id.mEditSenderPhone));
        assertEquals("jane@example.com", text(again, R.id.mEditSenderEmail));

        tap(again, R.id.mImageClearName);
        assertEquals("", text(again, R.id.mEditSenderName));
        assertEquals(View.GONE, visibility(again, R.id.mImageClearName));
    }

    @Test
    public void notifySwitchShowsTheNotifyEmailAndIsKept() throws Exception {
        // Notification starts on.
        ActivityController<SettingActivity> controller = open();
        SettingActivity settings = controller.get();
        SwitchButton notify = settings.findViewById(R.id.mSwitchNotify);
        assertTrue(notify.isChecked());
        assertEquals(View.VISIBLE, visibility(settings, R.id.mNotifyEmailLayout));
        notify.toggle(false);
        assertEquals(View.GONE, visibility(settings, R.id.mNotifyEmailLayout));
        controller.pause().stop().destroy();

        controller = open();
        settings = controller.get();
        notify = settings.findViewById(R.id.mSwitchNotify);
        assertFalse(notify.isChecked());
        assertEquals(View.GONE, visibility(settings, R.id.mNotifyEmailLayout));
        notify.toggle(false);
        assertEquals(View.VISIBLE, visibility(settings, R.id.mNotifyEmailLayout));
        tap(settings, R.id.mEntryNotifyEmailMask);
        EditText email = settings.findViewById(R.id.mEditNotifyEmail);
        email.setText("notify@example.com");
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        controller.pause().stop().destroy();

        settings = open().get();
        assertTrue(((SwitchButton) settings.findViewById(R.id.mSwitchNotify)).isChecked());
        assertEquals("notify@example.com", text(settings, R.id.mEditNotifyEmail));
    }

    @Test
    public void contactUsStartsAMailWithTheDeviceLines() throws Exception {
        SettingActivity settings = open().get();
        tap(settings, R.id.mContactUsLayout);

        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(Build.BRAND + " - " + Build.MODEL + "\n"));
        assertTrue(body, body.contains("Android " + Build.VERSION.RELEASE + " - 1.0 - 1\n"));
    }

    @Test
    public void rateAppWithoutTheStoreSaysSo() throws Exception {
        SettingActivity settings = open().get();
        tap(settings, R.id.mRateAppLayout);

        assertEquals("Google App store is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void restoreWithoutTheStoreFindsNothing() throws Exception {
        SettingActivity settings = open().get();
        tap(settings, R.id.mRestorePurchaseLayout);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(SubscribeUtil.isSubscribe());
        assertEquals(View.VISIBLE, visibility(settings, R.id.mUpgradeLayout));
    }
}
