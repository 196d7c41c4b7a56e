/*
 * Saves one fax with status 259, a cover, send and deliver times and an error message, then taps
 * it in the History tab to reach the details screen, so each test sees the screen as a user's tap
 * opens it. The tests check the shown fields, sharing the details as a picture, and resending,
 * which must work on a copy and leave the saved fax's files alone.
 */
package com.seldevo.fax.ui.details;

import static com.seldevo.fax.ui.ScreenTaps.next;
import static com.seldevo.fax.ui.Screens.await;
import static com.seldevo.fax.ui.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.utils.TimeUtils;
import com.seldevo.fax.R;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.ui.Screens;
import com.seldevo.fax.ui.editdraft.DraftEditActivity;
import com.seldevo.fax.ui.history.HistoryFaxFragment;
import com.seldevo.fax.utils.AppConfigUtil;
import com.seldevo.fax.utils.FaxUtils;

import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The details screen as the History tab opens it, on a failed fax with a cover and one page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailsActivityTest {
    private FaxLite fax;
    private DetailsActivity details;

    @Before
    public void setUp() throws Exception {
        // Screens.save has already stored the fax; the fields set below only persist through the
        // second save.
        fax = Screens.save("+1", "2025550101", 259, 1000);
        fax.mCoverPath = Screens.image("cover.png");
        fax.mSendTime = 1700000000000L;
        fax.mDeliverTime = 1700000600000L;
        fax.mErrorMsg = "Line busy";
        fax.save();
        // Tab index 2 is History, and row 0 is the only fax there.
        HistoryFaxFragment history = Screens.tab(2, HistoryFaxFragment.class);
        Screens.tapRow(history.getView().findViewById(R.id.mRvHistory), 0);
        details = next(history.requireActivity(), DetailsActivity.class);
        Screens.idle();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void showsReceiverDatesStatusAndReason() {
        // Only the digits are compared after the code and a space, so any grouping the formatter
        // adds still passes.
        assertTrue(text(R.id.mTvReceiver).startsWith("+1 ") && text(R.id.mTvReceiver).replaceAll("\\D", "").equals("12025550101"));
        assertEquals(TimeUtils.formatSimpleDate(1700000000000L), text(R.id.mTvSendDate));
        assertEquals("Failed", text(R.id.mTvSendStatus));
        assertEquals("Failed Date:", text(R.id.mTvResultText));
        assertEquals(TimeUtils.formatSimpleDate(1700000600000L), text(R.id.mTvDeliveredDate));
        assertEquals("Line busy", text(R.id.mEditReason));
        assertEquals(View.VISIBLE, details.findViewById(R.id.mEditReason).getVisibility());
        // Two pages: the cover plus the single page image.
        assertEquals("2 pages", text(R.id.mTvPageCount));
        RecyclerView pages = details.findViewById(R.id.mRvDocuments);
        assertEquals(2, pages.getAdapter().getItemCount());
        Screens.tapRow(pages, 1);
        // The dialog's INDEX must equal the tapped adapter position.
        assertEquals(1, ((DialogFragment) details.getSupportFragmentManager().findFragmentByTag("document")).getArguments().getInt("INDEX"));
    }

    @Test
    public void shareAsImageWritesThePicture() throws Exception {
        tap(details.findViewById(R.id.mShareLayout));
        DialogFragment share = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("Share");
        tap(share.getView().findViewById(R.id.mTvShareDetail));
        // The picture is written off the main thread, so the test polls for the started activity.
        await(() -> shadowOf(details).peekNextStartedActivity() != null);
        // The started intent wraps the share intent in EXTRA_INTENT, which is where its type is
        // read from.
        Intent sent = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", sent.getType());
        File picture = new File(AppConfigUtil.obtainShareImagePath(fax.mUniqueId));
        // The picture is rendered from the detail layout at its on-screen width.
        assertEquals(details.findViewById(R.id.mFaxDetailLayout).getWidth(), ImageIO.read(picture).getWidth());
    }

    @Test
    public void resendOpensTheDraftEditScreenOnACopyThatGoesWhenLeftUnsent() {
        tap(details.findViewById(R.id.mResendLayout));
        assertTrue(shadowOf(details).peekNextStartedActivity().getBooleanExtra("HISTORY_TEMP", false));
        next(details, DraftEditActivity.class);
        FaxLite copy = FaxUtils.getEditDraft();
        assertEquals(261, copy.mStatus);
        assertNotEquals(fax.mUniqueId, copy.mUniqueId);
        File copiedPage = new File(copy.mDocuments.get(0).mPath);
        assertNotEquals(fax.mDocuments.get(0).mPath, copiedPage.getPath());
        assertTrue(copiedPage.length() > 0);
        assertTrue(details.isFinishing());

        // Closing destroys the draft edit screen that next() started unsent, which must delete the
        // copy's page but not the original.
        Screens.close();

        assertFalse(copiedPage.exists());
        assertTrue(new File(fax.mDocuments.get(0).mPath).exists());
    }
}
