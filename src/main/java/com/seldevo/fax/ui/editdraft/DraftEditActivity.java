/*
 * Hosts a NewFaxFragment in draft-editing mode and sends every way out of the screen through the
 * fragment's save step. start() passes the HISTORY_TEMP flag. init reads that flag and sets the
 * FaxUtils edit page type to 2 before adding a fragment that is also created with type 2.
 * onDestroy sets the type back to 1. On destroy, the flag and the fragment's send status decide
 * whether the temporary history is deleted, a DraftSendSuccessEvent is posted, or neither.
 */
package com.seldevo.fax.ui.editdraft;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.fax.R;
import com.seldevo.fax.event.DraftSendSuccessEvent;
import com.seldevo.fax.ui.newfax.NewFaxFragment;
import com.seldevo.fax.utils.FaxUtils;

@ViewInJect(bindLayoutId = R.layout.activity_draft_edit)
public class DraftEditActivity extends BaseActivity {

    private NewFaxFragment mNewFaxFragment;
    /**
     * True when the activity was started with HISTORY_TEMP set. onDestroy reads it to decide on
     * cleanup and passes it as the event's argument.
     */
    private boolean mTempHistory;

    public static void start(Context context, boolean tempHistory) {
        Intent intent = new Intent(context, DraftEditActivity.class);
        intent.putExtra("HISTORY_TEMP", tempHistory);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        findViewById(R.id.mImageBack).setOnClickListener(v -> save());
        TextView mTvSave = findViewById(R.id.mTvSave);
        mTvSave.setOnClickListener(v -> save());
        mTempHistory = getIntent().getBooleanExtra("HISTORY_TEMP", false);
        // Set before loadPage so the page type is already 2 when the fragment attaches; onDestroy
        // restores it to 1.
        FaxUtils.setEditPageType(2);
        loadPage();
    }

    /**
     * The back arrow, the save text and the system back key all end up here. This class never
     * calls finish itself, so whether the screen closes depends on what saveEditDraft does.
     */
    private void save() {
        if(mNewFaxFragment != null) {
            mNewFaxFragment.saveEditDraft();
        }
    }

    private void loadPage() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        mNewFaxFragment = NewFaxFragment.newInstance(2);
        fragmentTransaction.add(R.id.mFlContent, mNewFaxFragment, "Draft");
        fragmentTransaction.commit();
    }

    /**
     * super is not called, so the back key never closes the activity directly; it only asks the
     * fragment to save.
     */
    @Override
    public void onBackPressed() {
        save();
    }

    @Override
    protected void onDestroy() {
        // With tempHistory true and an unsent fax, the temporary history is deleted. With a sent
        // fax, no deletion happens and the event below is posted with true; if tempHistory is
        // false, it is posted with false.
        if(mTempHistory) {
            if(mNewFaxFragment != null && !mNewFaxFragment.getSendFaxStatus()) {
                FaxUtils.deleteTempHistory();
            }
        }
        if(mNewFaxFragment != null && mNewFaxFragment.getSendFaxStatus()) {
            DraftSendSuccessEvent.post(mTempHistory);
        }
        // The type is reset before super.onDestroy so later screens see page type 1 again.
        FaxUtils.setEditPageType(1);
        super.onDestroy();
    }
}
