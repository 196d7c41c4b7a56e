/*
 * Starts FaxServiceStandIn with one recorded fax matching a saved fax of status 258, saves two
 * more faxes, opens the History tab and waits for its first load. The tests pull to refresh so
 * that the service's status reaches both the row and the database, search and sort by status, and
 * resend from edit mode onto a copy. The recorded fax is a field so that tearDown can remove it
 * from the shared FAXES list before stopping the service.
 */
package com.seldevo.fax.ui.history;

import static com.seldevo.fax.ui.Screens.await;
import static com.seldevo.fax.ui.Screens.save;
import static com.seldevo.fax.ui.Screens.tap;
import static com.seldevo.fax.ui.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.fax.R;
import com.seldevo.fax.adapter.HistoryAdapter;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.ui.Screens;
import com.seldevo.fax.ui.editdraft.DraftEditActivity;
import com.seldevo.fax.utils.FaxUtils;

import faxservice.FaxServiceStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

/**
 * The History tab on faxes the test saves, with the fax service stand-in answering statuses.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryFaxFragmentTest {
    private final FaxServiceStandIn.Fax recorded = new FaxServiceStandIn.Fax();
    private FaxLite sending;
    private HistoryFaxFragment page;
    private Activity host;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        FaxServiceStandIn.start();
        sending = save("+1", "2025550101", 258, 1000);
        save("+44", "2071234567", 259, 3000);
        save("+1", "3105550199", 260, 2000);
        // The service record is tied to the saved fax by its unique id.
        recorded.unique = sending.mUniqueId;
        recorded.status = "sending";
        FaxServiceStandIn.FAXES.add(recorded);
        page = Screens.tab(2, HistoryFaxFragment.class);
        host = page.requireActivity();
        list = view(R.id.mRvHistory);
        // The first load runs in the background; rows are read only after the loading view goes.
        await(() -> view(R.id.mLoadingLayout).getVisibility() == View.GONE);
    }

    @After
    public void tearDown() {
        Screens.close();
        FaxServiceStandIn.FAXES.remove(recorded);
        FaxServiceStandIn.stop();
    }

    private <T extends View> T view(int id) {
        return page.getView().findViewById(id);
    }

    private List<String> shown() {
        List<String> shown = new ArrayList<>();
        for (FaxLite fax : ((HistoryAdapter) list.getAdapter()).getData()) {
            // Phone plus status makes each row identifiable whatever the order.
            shown.add(fax.mFNPhone + " " + fax.mStatus);
        }
        return shown;
    }

    /**
     * One gesture on the refresh layout: down at y 10, moves to 100 and 400 at 50 ms steps, up at
     * 200 ms, a 390 px drag downward.
     */
    private void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 100, 400};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void pullToRefreshUpdatesASentFaxFromTheService() throws Exception {
        assertTrue(shown().contains("2025550101 258"));
        recorded.status = "delivered";
        // occurredAt is given as a millisecond string and must come back as mDeliverTime.
        recorded.occurredAt = "1700000000000";
        pull(view(R.id.mRefreshLayout));
        await(() -> shown().contains("2025550101 260"));
        int row = shown().indexOf("2025550101 260");
        assertEquals("Delivered", ((TextView) Screens.row(list, row).findViewById(R.id.mTvStatus)).getText().toString());
        // The second argument to find asks LitePal to load the fax's associations too.
        FaxLite stored = LitePal.where("mUniqueId = ?", sending.mUniqueId).find(FaxLite.class, true).get(0);
        assertEquals(260, stored.mStatus);
        assertEquals(1700000000000L, stored.mDeliverTime);
    }

    @Test
    public void searchAndSortByStatus() throws Exception {
        tap(view(R.id.mEditSearchMaskView));
        EditText search = view(R.id.mEditSearch);
        search.setText("4420");
        assertEquals(List.of("2071234567 259"), shown());
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // a fax sent elsewhere reloads the list: what is shown is what a tap opens
        save("+1", "3125550123", 260, 4000);
        // The reload after the new save is asynchronous here, so the test polls for four rows.
        await(() -> shown().size() == 4);
        tapRow(list, 0);
        assertEquals(((HistoryAdapter) list.getAdapter()).getData().get(0), FaxUtils.obtainSelectHistory());
        search.setText("999");
        assertEquals(View.VISIBLE, view(R.id.mSearchEmptyLayout).getVisibility());
        // Cancel clears the search so the sort sees all four faxes.
        tap(view(R.id.mTvCancel));

        tap(view(R.id.mImageSort));
        tap(((DialogFragment) page.getChildFragmentManager().findFragmentByTag("Sort")).getView().findViewById(R.id.mTvSortByStatus));
        // Ascending status; the two 260 faxes have the one with create time 4000 ahead of the one
        // with 2000.
        assertEquals(List.of("2025550101 258", "2071234567 259", "3125550123 260", "3105550199 260"), shown());
    }

    @Test
    public void resendOpensTheDraftEditScreenOnACopy() {
        tap(view(R.id.mImageEdit));
        // The row is looked up because the list order does not follow the save order.
        int row = shown().indexOf("2071234567 259");
        tapRow(list, row);
        tap(view(R.id.mSendLayout));
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(DraftEditActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("HISTORY_TEMP", false));
        assertEquals(261, FaxUtils.getEditDraft().mStatus);
        assertEquals("2071234567", FaxUtils.getEditDraft().mFNPhone);
    }
}
