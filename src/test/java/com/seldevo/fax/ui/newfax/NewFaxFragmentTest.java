/*
 * Exercises the new-fax page under Robolectric with native graphics: hosted by MainActivity in
 * most tests, and by DraftEditActivity in one. Before each test the tap guard and notify-email
 * flags are reset, and open builds the main activity, storing its controller, the activity and its
 * first fragment in fields that all the helpers read. After each test the host is destroyed unless
 * a test already did so, and the fax service is stopped. Helpers type into masked fields, flip the
 * cover switch, hand over pages through FaxUtils and AddScanDocumentEvent, drive drags through the
 * list's ItemTouchHelper callback, and poll for dialog fragments by tag for up to 30 seconds.
 */
package com.seldevo.fax.ui.newfax;

import static com.seldevo.fax.ui.Pages.pageImage;
import static com.seldevo.fax.ui.Pages.stroke;
import static com.seldevo.fax.ui.Screens.clearTapGuard;
import static com.seldevo.fax.ui.Screens.idle;
import static com.seldevo.fax.ui.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.fax.GlobalApp;
import com.seldevo.fax.R;
import com.seldevo.fax.adapter.DocumentAdapter;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.dialog.SendFaxLoseDialog;
import com.seldevo.fax.event.AddScanDocumentEvent;
import com.seldevo.fax.model.CountryModel;
import com.seldevo.fax.ui.countries.CountriesActivity;
import com.seldevo.fax.ui.editdraft.DraftEditActivity;
import com.seldevo.fax.ui.main.MainActivity;
import com.seldevo.fax.ui.preview.CoverPreviewActivity;
import com.seldevo.fax.ui.subs.SubscribeActivity;
import com.seldevo.fax.utils.AppConfigUtil;
import com.seldevo.fax.utils.FaxUtils;
import com.seldevo.fax.utils.PhoneRecordUtils;
import com.seldevo.fax.utils.RateGuideUtil;
import com.seldevo.fax.utils.TestSubscription;
import com.seldevo.fax.widget.NumberFormatEditText;
import com.suke.widget.SwitchButton;

import faxservice.FaxServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The new-fax page as the main screen hosts it (type 1), and as the draft edit screen does (type 2). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewFaxFragmentTest {
    /**
     * Set by open and replaced whenever a test rebuilds the host; closePage uses it to tear the
     * host down.
     */
    private ActivityController<MainActivity> controller;
    private Activity host;
    /**
     * Every view and text lookup goes through this fragment;
     * aDraftIsChangedAndSavedInTheDraftEditScreen points it at the draft edit screen's fragment,
     * so the helpers then read from that screen.
     */
    private Fragment page;

    @Before
    public void openPage() throws Exception {
        // Cleared here and again in closePage, so each test starts and ends with the tap guard
        // reset.
        clearTapGuard();
        // Both flags start off so the notify-email question does not depend on earlier tests;
        // paidFaxNowSendsAndTheFaxGoesToHistory turns notification back on itself.
        GlobalApp.mShowedCreateNotifyEmail = false;
        AppConfigUtil.setNotifyStatus(false);
        open(Robolectric.buildActivity(MainActivity.class));
    }

    @After
    public void closePage() throws Exception {
        // the page's presenter leaves the event bus, so other tests' sends do not reach it
        if (!host.isDestroyed()) controller.pause().stop().destroy();
        // Called after every test, including the tests that never call FaxServiceStandIn.start.
        FaxServiceStandIn.stop();
        clearTapGuard();
    }

    @Test
    public void numberIsCheckedForTheChosenCountryAndFaxNowWaitsForACoverOrPage() {
        // Five digits are rejected for the country the page opens with, so the error tip shows and
        // Fax Now stays disabled.
        type(R.id.mNumMaskView, R.id.mEditPhoneNum, "12345");
        assertEquals(View.VISIBLE, view(R.id.mTvErrorTip).getVisibility());
        assertFalse(view(R.id.mBtnFaxNow).isEnabled());

        // A full ten-digit number clears the tip, but Fax Now stays off until the cover is
        // switched on just below.
        type(R.id.mNumMaskView, R.id.mEditPhoneNum, "6502530000");
        assertEquals(View.GONE, view(R.id.mTvErrorTip).getVisibility());
        assertFalse(view(R.id.mBtnFaxNow).isEnabled());
        switchCover(true);
        assertTrue(view(R.id.mBtnFaxNow).isEnabled());

        // Tapping the country row only records a started intent, so the test builds
        // CountriesActivity from that intent itself.
        tap(view(R.id.mSelectCountryLayout));
        Intent pick = shadowOf(host).getNextStartedActivity();
        CountriesActivity countries = Robolectric.buildActivity(CountriesActivity.class, pick).setup().get();
        idle(0);
        RecyclerView list = countries.findViewById(R.id.mRvCounties);
        // lifting the finger on the side bar's tenth of twenty letters jumps to "J"
        View sideBar = countries.findViewById(R.id.mSideBarView);
        // The touch lands in the middle of the tenth of twenty equal bands: with a 400-pixel bar,
        // 400 × 9.5 / 20 = 190, inside the band from 180 to 200.
        float y = sideBar.getHeight() * 9.5f / 20;
        stroke(sideBar, 5, y, 5, y);
        idle(0);
        // The first visible row after the jump is read from the layout manager, and its country is
        // looked up in the adapter's data through item.
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals("Japan", item(list, first).country);

        // The search field sits under a mask view like the page's own fields, so the mask is
        // tapped before the text is set.
        tap(countries.findViewById(R.id.mEditMaskView));
        ((EditText) countries.findViewById(R.id.mEditSearch)).setText("kingdom");
        idle(0);
        // With the filter "kingdom", the first row is expected to be the United Kingdom, and
        // clicking it must finish the countries screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(countries.isFinishing());
        // The result is handed back to the host with the same request intent, so the page's result
        // handling runs as it would after a real pick.
        shadowOf(host).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        idle(0);

        assertEquals("+44", text(R.id.mTvCountryCode));
        assertEquals(R.mipmap.united_kingdom, shadowOf(((ImageView) view(R.id.mImageNationalFlag)).getDrawable()).getCreatedFromResId());
        // the US number is no number in the UK
        assertEquals(View.VISIBLE, view(R.id.mTvErrorTip).getVisibility());
        assertFalse(view(R.id.mBtnFaxNow).isEnabled());
        // A ten-digit UK number passes, and the cover switched on earlier still counts, so Fax Now
        // is enabled again.
        type(R.id.mNumMaskView, R.id.mEditPhoneNum, "2071838750");
        assertTrue(view(R.id.mBtnFaxNow).isEnabled());
    }

    @Test
    public void coverFieldsLeftAreKeptAndPreviewed() {
        switchCover(true);
        type(R.id.mRecipientMaskView, R.id.mEditRecipient, "Ann Lee");
        // The sender text is set after tapping its mask without pressing Done, so only the next
        // mask tap moves away from the field.
        tap(view(R.id.mSenderMaskView));
        ((EditText) view(R.id.mEditSender)).setText("Bob");
        // leaving a field for the next one keeps what was typed
        tap(view(R.id.mEditMessageMaskView));
        ((EditText) view(R.id.mEditMessage)).setText("Two pages follow");
        // ten more lines would pass the message's limit, so they are taken back
        ((EditText) view(R.id.mEditMessage)).append("\n1\n2\n3\n4\n5\n6\n7\n8\n9\n10");
        // Done closes the cover editor; the 300 ms idle lets its posted work finish before Preview
        // is tapped.
        tap(view(R.id.mBtnDoneCover));
        idle(300);

        // Preview only records an intent, so CoverPreviewActivity is built from it here to read
        // what it shows.
        tap(view(R.id.mTvPreview));
        Intent preview = shadowOf(host).getNextStartedActivity();
        CoverPreviewActivity cover = Robolectric.buildActivity(CoverPreviewActivity.class, preview).setup().get();
        assertEquals("Ann Lee", ((TextView) cover.findViewById(R.id.mRecipientName)).getText().toString());
        assertEquals("Bob", ((TextView) cover.findViewById(R.id.mSenderName)).getText().toString());
        assertEquals("Two pages follow", ((TextView) cover.findViewById(R.id.mSenderMessage)).getText().toString());
        // Only the text before the first comma is checked; no pages were added in this test, and
        // the page info must start with "1 Page".
        assertEquals("1 Page", ((TextView) cover.findViewById(R.id.mTvPageInfo)).getText().toString().split(",")[0]);

        // the page made again takes the fax being edited back from the database
        controller.pause().stop().destroy();
        // open replaces controller, host and page, so view and text below read from the rebuilt
        // page.
        open(Robolectric.buildActivity(MainActivity.class));
        assertEquals("Ann Lee", text(R.id.mEditRecipient));
        assertEquals("Two pages follow", text(R.id.mEditMessage));
        assertTrue(((SwitchButton) view(R.id.mSwitchCover)).isChecked());
    }

    @Test
    public void numberComesFromTheHistoryDialogAndFromAContact() {
        FaxLite sentBefore = new FaxLite();
        sentBefore.mFNCode = "+44";
        sentBefore.mFNPhone = "2071838750";
        sentBefore.mFNFlag = "united_kingdom";
        // The saved record carries code, number and flag, and the first row of the history dialog
        // must hand all three back to the page.
        PhoneRecordUtils.obtainAllPRList();
        PhoneRecordUtils.savePhoneNum(sentBefore);

        tap(view(R.id.mImageHistoryNum));
        // The history dialog is taken as Robolectric's latest dialog; clicking its first row must
        // close it.
        Dialog numbers = ShadowDialog.getLatestDialog();
        RecyclerView list = numbers.findViewById(R.id.mRvNumHistory);
        idle(0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(numbers.isShowing());
        assertEquals("+44", text(R.id.mTvCountryCode));
        assertEquals("2071838750", ((NumberFormatEditText) view(R.id.mEditPhoneNum)).getInputContent());

        // ContactsStandIn is registered under the contacts authority so the page's contact queries
        // reach it, and the read permission is granted so the page can read the picked contact.
        Robolectric.buildContentProvider(ContactsStandIn.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        tap(view(R.id.mImageMailList));
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // ContactsStandIn returns a phone row only for contact id 7; its spaced number "207 183
        // 8751" must come back as 2071838751, and its name must fill the recipient.
        Uri carol = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(carol));
        idle(0);
        assertEquals("2071838751", ((NumberFormatEditText) view(R.id.mEditPhoneNum)).getInputContent());
        assertEquals("Carol", text(R.id.mEditRecipient));
    }

    @Test
    public void pagesAreReorderedAndDeletedInEditMode() throws Exception {
        // Three pages are added, so their files are page0.jpg, page1.jpg and page2.jpg in a fresh
        // folder.
        addPages(Color.RED, Color.GREEN, Color.BLUE);
        RecyclerView list = view(R.id.mRvDocuments);
        assertEquals(3, list.getAdapter().getItemCount());

        // While the list is in edit mode, the edit button's text reads Done.
        tap(view(R.id.mEditDocuments));
        assertEquals("Done", text(R.id.mEditDocuments));
        // Moving row 0 to row 2 shifts the other two up, so page0, page1, page2 becomes page1,
        // page2, page0, while the labels still number the rows 1 to 3 by position.
        drag(list, 0, 2);
        assertEquals(List.of("page1.jpg", "page2.jpg", "page0.jpg"), storedOrder());
        assertEquals(List.of("Page 1", "Page 2", "Page 3"), labels(list));

        // The count is taken just before the delete, so the check below compares against whatever
        // rows are stored at this point.
        int stored = LitePal.findAll(DocumentLite.class).size();
        // Deleting row 1 (page2.jpg) leaves page1, page0; the 500 ms idle gives the removal's
        // posted work time to finish.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mImageDelete).performClick();
        idle(500);
        assertEquals(List.of("page1.jpg", "page0.jpg"), storedOrder());
        assertEquals(List.of("Page 1", "Page 2"), labels(list));
        assertEquals(stored - 1, LitePal.findAll(DocumentLite.class).size());
    }

    @Test
    public void saveAsDraftKeepsTheFaxAndStartsAFreshOne() throws Exception {
        type(R.id.mNumMaskView, R.id.mEditPhoneNum, "6502530000");
        switchCover(true);
        addPages(Color.RED);
        // Saving must show the SaveSuccess confirmation and store a draft with status 257, the
        // number, one page and a cover file with content. It must then reset the page to empty.
        tap(view(R.id.mTvSaveAsDraft));

        assertTrue(page.getChildFragmentManager().findFragmentByTag("SaveSuccess") != null);
        FaxLite draft = FaxUtils.obtainDrafts().get(0);
        assertEquals(257, draft.mStatus);
        assertEquals("6502530000", draft.mFNPhone);
        assertEquals(1, draft.mDocuments.size());
        assertTrue(new File(draft.mCoverPath).length() > 0);
        assertEquals("", text(R.id.mEditPhoneNum));
        assertFalse(((SwitchButton) view(R.id.mSwitchCover)).isChecked());
        assertEquals(View.VISIBLE, view(R.id.mImageEmptyFax).getVisibility());
        // the app goes to the background before the confirmation closes itself, and comes back
        controller.pause().stop();
        // The host idles 1500 ms while stopped and 1500 ms after resuming, and then the
        // confirmation must be gone.
        idle(1500);
        controller.restart().resume();
        idle(1500);
        assertNull(page.getChildFragmentManager().findFragmentByTag("SaveSuccess"));

        // a page added to the fresh fax, then dragged, reorders the fresh fax's own pages
        addPages(Color.GREEN, Color.BLUE);
        // The new pages are again named page0 and page1, in their own folder. Dragging row 0 to
        // row 1 gives page1, page0, which shows the drag acts on the fresh fax's own list.
        tap(view(R.id.mEditDocuments));
        drag(view(R.id.mRvDocuments), 0, 1);
        assertEquals(List.of("page1.jpg", "page0.jpg"), storedOrder());
    }

    @Test
    public void faxNowWhileUnpaidOpensSubscribe() {
        readyToSend();
        // This test never calls TestSubscription.setPaid, and Fax Now must start SubscribeActivity
        // instead of sending.
        tap(view(R.id.mBtnFaxNow));
        assertEquals(SubscribeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidFaxNowSendsAndTheFaxGoesToHistory() throws Exception {
        FaxServiceStandIn.start();
        TestSubscription.setPaid();
        // With notification on and mShowedCreateNotifyEmail reset in openPage, Fax Now asks for a
        // notify email through the CreateNotify dialog; tapping Cancel declines it.
        AppConfigUtil.setNotifyStatus(true);
        readyToSend();
        addPages(Color.RED);
        // no notify email yet: asked once, and declining sends without notification
        tap(view(R.id.mBtnFaxNow));
        // dialogView idles first, so the CreateNotify dialog shown by the Fax Now tap is attached
        // before its Cancel view is looked up.
        tap(dialogView("CreateNotify", R.id.mTvCancel));

        // Waits up to 30 seconds for the loading dialog, which is kept so its text can be read
        // after the send.
        DialogFragment sending = await("loading");
        // the app is left while it sends, and again just after it comes back
        controller.pause().stop();
        // Polls with the host stopped until history holds a fax, so the send completes while the
        // app is in the background.
        awaitUntil(() -> FaxUtils.obtainHistory() != null && !FaxUtils.obtainHistory().isEmpty());
        idle(2000);
        // The host is stopped again right after this resume and idles 2000 ms before the final
        // resume, so the result has to come through two returns.
        controller.restart().resume();
        controller.pause().stop();
        idle(2000);
        controller.restart().resume();
        FaxLite sent = FaxUtils.obtainHistory().get(0);
        assertEquals("6502530000", sent.mFNPhone);
        // After the return, the loading dialog's text must read "Sent successfully", and within
        // the next 2000 ms idle the dialog must close on its own.
        assertEquals("Sent successfully", ((TextView) sending.getView().findViewById(R.id.mTvLoadText)).getText().toString());
        idle(2000);
        assertTrue(sending.getDialog() == null || !sending.getDialog().isShowing());
        // the cover and the page, as one PDF
        assertTrue(FaxServiceStandIn.FAXES.stream().anyMatch(f -> f.unique.equals(sent.mUniqueId) && f.pages == 2));
        assertEquals("", text(R.id.mEditPhoneNum));
        // the first send of the day asks for a rating
        tap(dialogView("Evaluate", R.id.mTvLike));
        // Tapping Like in the Evaluate dialog must lead on to the RateGuide dialog.
        assertTrue(page.getChildFragmentManager().findFragmentByTag("RateGuide") != null);
    }

    @Test
    public void aPageAddedAsksForARatingAndFiveStarsLeadToTheStore() throws Exception {
        addPages(Color.RED);
        // back from the crop screen, the page asks once a day
        controller.pause().resume();
        // The pause and resume just above stand for the return from the crop screen, after which
        // the Evaluate question must be showing.
        tap(dialogView("Evaluate", R.id.mTvLike));
        // the stars fill one after another before they take taps
        idle(3000);
        // The dialog is taken from the RateGuide fragment so its button and star views can be
        // reached.
        Dialog rate = ((DialogFragment) page.getChildFragmentManager().findFragmentByTag("RateGuide")).getDialog();
        Button toStore = rate.findViewById(R.id.btn_rate);
        // The store button stays disabled until a star is picked; three stars label it RateUs, and
        // five stars label it ToGooglePlay and enable it.
        assertFalse(toStore.isEnabled());
        rate.findViewById(R.id.image_start_empty3).performClick();
        assertEquals(host.getString(R.string.RateUs), toStore.getText().toString());
        rate.findViewById(R.id.image_start_empty5).performClick();
        assertEquals(host.getString(R.string.ToGooglePlay), toStore.getText().toString());
        assertTrue(toStore.isEnabled());
        toStore.performClick();

        Intent store = shadowOf(host).getNextStartedActivity();
        // The store intent is aimed at the com.android.vending package, and afterwards
        // RateGuideUtil.sendFaxShowRate must return false.
        assertEquals("market://details?id=fax.sendfaxonline.android", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertFalse(RateGuideUtil.sendFaxShowRate());
    }

    @Test
    public void faxNowWithTheServiceStoppedShowsTheFailure() throws Exception {
        TestSubscription.setPaid();
        readyToSend();
        // The subscription is paid but FaxServiceStandIn is never started here, and a
        // SendFaxLoseDialog tagged SendLose must appear within 30 seconds.
        tap(view(R.id.mBtnFaxNow));
        assertTrue(await("SendLose") instanceof SendFaxLoseDialog);
    }

    @Test
    public void aDraftIsChangedAndSavedInTheDraftEditScreen() throws Exception {
        type(R.id.mNumMaskView, R.id.mEditPhoneNum, "6502530000");
        addPages(Color.RED);
        tap(view(R.id.mTvSaveAsDraft));
        FaxLite draft = FaxUtils.obtainDrafts().get(0);

        // as the drafts list opens a draft
        FaxUtils.setEditDraft(draft);
        // With false, start records an intent on host, which is then built into a running
        // DraftEditActivity.
        DraftEditActivity.start(host, false);
        ActivityController<DraftEditActivity> edit =
                Robolectric.buildActivity(DraftEditActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // page now points at the draft screen's fragment tagged Draft, so view and type act on
        // that screen.
        page = edit.get().getSupportFragmentManager().findFragmentByTag("Draft");
        // The draft screen hides Save as Draft; its own mTvSave must save and finish the screen.
        assertEquals(View.GONE, view(R.id.mTvSaveAsDraft).getVisibility());
        assertEquals("6502530000", ((NumberFormatEditText) view(R.id.mEditPhoneNum)).getInputContent());
        type(R.id.mNumMaskView, R.id.mEditPhoneNum, "6502530001");
        tap(edit.get().findViewById(R.id.mTvSave));
        assertTrue(edit.get().isFinishing());
        // Destroyed here because closePage tears down only the main host.
        edit.pause().stop().destroy();

        // The draft is found by status 257 with eager loading (the true argument), so that
        // mDocuments is filled. It must carry the changed number and still hold its one page.
        FaxLite stored = LitePal.findAll(FaxLite.class, true).stream().filter(f -> f.mStatus == 257).findFirst().get();
        assertEquals("6502530001", stored.mFNPhone);
        assertEquals(1, stored.mDocuments.size());
    }

    /** Answers the contact pick as the contacts app's provider does: one contact with one number. */
    public static class ContactsStandIn extends ContentProvider {
        /**
         * Phone queries get a number and name only when the first selection argument is "7"; any
         * other URI gets a one-row cursor whose id is the URI's last path segment.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME});
                if ("7".equals(args[0])) phones.addRow(new Object[]{"207 183 8751", "Carol"});
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID});
            contact.addRow(new Object[]{uri.getLastPathSegment()});
            return contact;
        }

        /**
         * onCreate returns true so the provider counts as loaded; the writing methods change
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * setup takes the host through create and resume. The first fragment in its manager is taken
     * as the new-fax page, and idle(0) runs posted work before the test goes on.
     */
    private void open(ActivityController<MainActivity> newHost) {
        controller = newHost.setup();
        host = controller.get();
        page = controller.get().getSupportFragmentManager().getFragments().get(0);
        idle(0);
    }

    /**
     * Searches only inside page's view, so views in dialogs or elsewhere in the host are not found
     * here.
     */
    private <T extends View> T view(int id) {
        return page.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps the field's mask, types, and leaves with the keyboard's Done. */
    private void type(int mask, int field, String text) {
        // The field sits under a mask view, which is tapped first to reach it.
        tap(view(mask));
        EditText edit = view(field);
        edit.setText(text);
        // Sends Done as the keyboard would, so whatever the field's action listener does on Done
        // runs before the idle.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(0);
    }

    /**
     * Sets the switch directly instead of tapping it, then idles so the work posted by its
     * listeners runs.
     */
    private void switchCover(boolean on) {
        ((SwitchButton) view(R.id.mSwitchCover)).setChecked(on);
        idle(0);
    }

    private void readyToSend() {
        type(R.id.mNumMaskView, R.id.mEditPhoneNum, "6502530000");
        switchCover(true);
    }

    /** Pages handed over as the crop screen hands them, then announced. */
    private void addPages(int... colors) throws Exception {
        List<DocumentLite> pages = new ArrayList<>();
        // Each call gets a fresh folder named from nanoTime, so names restart at page0.jpg on each
        // call without meeting files from earlier calls.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p" + System.nanoTime());
        for (int i = 0; i < colors.length; i++) {
            DocumentLite page = new DocumentLite();
            page.mPath = pageImage(dir, "page" + i + ".jpg", colors[i]);
            page.mDocType = 101;
            pages.add(page);
        }
        // The pages are set in FaxUtils before the event is posted, so they are in place when the
        // event is delivered.
        FaxUtils.setEditPhotos(pages);
        AddScanDocumentEvent.post();
        idle(200);
    }

    /** Moves a row as the list's drag helper does when a finger drags it there and lets go. */
    private void drag(RecyclerView list, int from, int to) throws Exception {
        // ItemTouchHelper keeps its callback in the private mCallback field, read here by
        // reflection from the list's first item decoration, which is taken to be the helper.
        java.lang.reflect.Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(0));
        // Confirms the list allows long-press dragging, so the move tested is one a user could
        // start.
        assertTrue(drag.isLongPressDragEnabled());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(from);
        // ItemTouchHelper calls onMove as a dragged row passes a target and clearView when the
        // finger lifts. Calling both in that order acts out a finished drag, and the 500 ms idle
        // lets posted work finish.
        drag.onMove(list, row, list.findViewHolderForAdapterPosition(to));
        drag.clearView(list, row);
        idle(500);
    }

    /**
     * Reads the page-number text of each row, in adapter position order.
     */
    private static List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            labels.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.mTvPageNum)).getText().toString());
        }
        return labels;
    }

    /** The fax's pages (the list the page shows) in the order their sort indexes give. */
    private List<String> storedOrder() {
        List<DocumentLite> pages = new ArrayList<>(((DocumentAdapter) ((RecyclerView) view(R.id.mRvDocuments)).getAdapter()).getData());
        // The copy is sorted by DocumentLite's natural ordering, so the adapter's own list keeps
        // its order.
        Collections.sort(pages);
        List<String> names = new ArrayList<>();
        pages.forEach(d -> names.add(new File(d.mPath).getName()));
        return names;
    }

    /**
     * Returns the countries adapter's data at a position, so the country of a visible row can be
     * read.
     */
    private CountryModel item(RecyclerView list, int position) {
        return ((com.seldevo.fax.adapter.CountiesAdapter) list.getAdapter()).getData().get(position);
    }

    /**
     * Idles first so a dialog fragment that was just shown is attached and has a view; searches
     * only page's child fragment manager.
     */
    private View dialogView(String tag, int id) {
        idle(0);
        return ((DialogFragment) page.getChildFragmentManager().findFragmentByTag(tag)).getView().findViewById(id);
    }

    /**
     * Polls for the dialog fragment with this tag through awaitUntil, then returns it.
     */
    private DialogFragment await(String tag) throws Exception {
        awaitUntil(() -> page.getChildFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) page.getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Each round calls idle(10) and then sleeps 10 ms of real time, so work on other threads can
     * progress. The wait fails with "timed out" once 30000 ms of wall time have passed.
     */
    private static void awaitUntil(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(10);
            Thread.sleep(10);
        }
    }
}
