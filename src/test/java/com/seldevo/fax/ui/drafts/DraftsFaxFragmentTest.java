/*
 * Saves three drafts with create times 1000, 3000 and 2000 and opens the Drafts tab. The tests
 * read the list through the adapter's data, which is the order and content shown. They cover
 * search, the name and date sorts, edit mode's rules for enabling the bottom buttons, and deletion
 * of rows, records and page files after a confirm dialog. They also cover PDF sharing and opening
 * a draft to edit or send. Each test gets a fresh main screen in setUp, which is closed again in
 * tearDown.
 */
package com.seldevo.fax.ui.drafts;

import static com.seldevo.fax.ui.Screens.await;
import static com.seldevo.fax.ui.Screens.save;
import static com.seldevo.fax.ui.Screens.tap;
import static com.seldevo.fax.ui.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.fax.R;
import com.seldevo.fax.adapter.DraftAdapter;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.ui.Screens;
import com.seldevo.fax.ui.editdraft.DraftEditActivity;
import com.seldevo.fax.utils.FaxUtils;
import com.seldevo.fax.utils.PDFUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

/**
 * The Drafts tab on drafts the test saves: search, sort, edit mode, delete, share and send.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftsFaxFragmentTest {
    private DraftsFaxFragment page;
    private Activity host;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // The drafts are saved out of time order so that the date sort must reorder them.
        save("+1", "2025550101", 257, 1000);
        save("+44", "2071234567", 257, 3000);
        save("+1", "3105550199", 257, 2000);
        page = Screens.tab(1, DraftsFaxFragment.class);
        host = page.requireActivity();
        list = view(R.id.mRvDrafts);
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    private <T extends View> T view(int id) {
        return page.getView().findViewById(id);
    }

    private List<String> shown() {
        List<String> numbers = new ArrayList<>();
        // Reads the adapter's data rather than the row views, so rows that are not laid out still
        // count.
        for (FaxLite fax : ((DraftAdapter) list.getAdapter()).getData()) {
            numbers.add(fax.mFNPhone);
        }
        return numbers;
    }

    private View dialogView(String tag, int id) {
        // The tab shows its dialogs in its child fragment manager under these tags.
        return ((DialogFragment) page.getChildFragmentManager().findFragmentByTag(tag)).getView().findViewById(id);
    }

    @Test
    public void searchKeepsMatchingDraftsAndShowsSearchEmptyView() throws Exception {
        tap(view(R.id.mEditSearchMaskView));
        EditText search = view(R.id.mEditSearch);
        // "4420" occurs only in "+44" followed by "2071234567", so the match spans the code and
        // the phone together.
        search.setText("4420");
        assertEquals(List.of("2071234567"), shown());
        assertEquals(View.GONE, view(R.id.mSearchEmptyLayout).getVisibility());
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // a draft saved elsewhere reloads the list: what is shown is what a tap opens
        save("+1", "3125550123", 257, 4000);
        assertEquals(4, shown().size());
        // Tapping the first shown row must make that same fax the edit draft.
        tapRow(list, 0);
        assertEquals(shown().get(0), FaxUtils.getEditDraft().mFNPhone);
        search.setText("999");
        assertEquals(View.VISIBLE, view(R.id.mSearchEmptyLayout).getVisibility());
    }

    @Test
    public void eachSortTypeOrdersTheDrafts() {
        tap(view(R.id.mImageSort));
        // The status sort is hidden for drafts.
        assertEquals(View.GONE, dialogView("Sort", R.id.mTvSortByStatus).getVisibility());
        tap(dialogView("Sort", R.id.mTvSortByName));
        assertEquals(List.of("2025550101", "3105550199", "2071234567"), shown());
        tap(view(R.id.mImageSort));
        tap(dialogView("Sort", R.id.mTvSortByDate));
        // The date sort puts the newest first: 3000, 2000, 1000.
        assertEquals(List.of("2071234567", "3105550199", "2025550101"), shown());
    }

    @Test
    public void editModeSelectsAndDeletesAfterTheTip() throws Exception {
        tap(view(R.id.mImageEdit));
        assertEquals(View.VISIBLE, view(R.id.mBomOperateView).getVisibility());
        assertFalse(view(R.id.mDeleteLayout).isEnabled());
        TextView selectAll = view(R.id.mTvSelectAll);
        tap(selectAll);
        assertEquals("Deselect All", selectAll.getText().toString());
        assertTrue(view(R.id.mDeleteLayout).isEnabled());
        // Select All enables only delete; send and share need exactly one row selected.
        assertFalse(view(R.id.mSendLayout).isEnabled() || view(R.id.mShareLayout).isEnabled());
        tap(selectAll);
        assertEquals("Select All", selectAll.getText().toString());
        assertFalse(view(R.id.mDeleteLayout).isEnabled());

        List<FaxLite> drafts = ((DraftAdapter) list.getAdapter()).getData();
        FaxLite first = drafts.get(0), second = drafts.get(1), kept = drafts.get(2);
        tapRow(list, 0);
        assertTrue(view(R.id.mSendLayout).isEnabled() && view(R.id.mShareLayout).isEnabled() && view(R.id.mDeleteLayout).isEnabled());
        tapRow(list, 1);
        // A second selected row disables send and share again.
        assertFalse(view(R.id.mSendLayout).isEnabled() || view(R.id.mShareLayout).isEnabled());
        tap(view(R.id.mDeleteLayout));
        tap(dialogView("Delete", R.id.mTvDelete));
        // Deletion finishes asynchronously, so the test polls for one row left.
        await(() -> shown().size() == 1);
        assertEquals(kept.mFNPhone, shown().get(0));
        assertEquals(1, LitePal.findAll(FaxLite.class).size());
        // Both deleted drafts' page files must be gone, while the kept draft's file stays.
        assertFalse(new File(first.mDocuments.get(0).mPath).exists() || new File(second.mDocuments.get(0).mEditLumPath).exists());
        assertTrue(new File(kept.mDocuments.get(0).mPath).exists());
        assertEquals(View.GONE, view(R.id.mBomOperateView).getVisibility());
    }

    @Test
    public void shareWritesTheDraftPdfAndStartsAShareIntent() throws Exception {
        tap(view(R.id.mImageEdit));
        FaxLite draft = ((DraftAdapter) list.getAdapter()).getData().get(0);
        tapRow(list, 0);
        tap(view(R.id.mShareLayout));
        // The PDF is written off the main thread before the share intent starts, so the test polls
        // for it.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent share = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        assertTrue(new File(PDFUtil.obtainPdfPath(draft.mUniqueId)).length() > 0);
    }

    @Test
    public void openAndSendOpenTheDraftEditScreen() {
        tapRow(list, 1);
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(DraftEditActivity.class.getName(), edit.getComponent().getClassName());
        // The default is true, so this passes only if the extra is explicitly false.
        assertFalse(edit.getBooleanExtra("HISTORY_TEMP", true));
        assertEquals(((DraftAdapter) list.getAdapter()).getData().get(1), FaxUtils.getEditDraft());

        tap(view(R.id.mImageEdit));
        // In edit mode a row tap selects rather than opens; the send button then opens the editor.
        tapRow(list, 2);
        tap(view(R.id.mSendLayout));
        assertEquals(DraftEditActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(((DraftAdapter) list.getAdapter()).getData().get(2), FaxUtils.getEditDraft());
    }
}
