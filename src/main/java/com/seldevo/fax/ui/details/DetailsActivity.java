/*
 * Shows one fax from history: its pages in a horizontal list, the receiver, send date, status,
 * result date and any failure reason, with back, resend, share and delete actions. The activity is
 * the passive view, and DetailsPresenter, created in a field with this activity, drives it. init()
 * calls loadPage(), which calls initViews() and setViewListener() before any setter, so the view
 * fields stay null until then. Clicks and dialog callbacks go back to the presenter, which answers
 * through the IView methods here, such as showShareDialog() or finishThis().
 */
package com.seldevo.fax.ui.details;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.fax.R;
import com.seldevo.fax.adapter.DetailsPageAdapter;
import com.seldevo.fax.callback.DetailShareCallback;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.dialog.DeleteTipDialog;
import com.seldevo.fax.dialog.DetailShareDialog;
import com.seldevo.fax.dialog.HistoryDocumentDialog;
import com.seldevo.fax.ui.editdraft.DraftEditActivity;
import com.seldevo.fax.utils.PDFUtil;
import com.seldevo.fax.widget.CustomEditText;

import java.util.ArrayList;
import java.util.List;

@ViewInJect(bindLayoutId = R.layout.activity_details)
public class DetailsActivity extends BaseActivity implements IDetailsControl.IView, View.OnClickListener {
    /**
     * Built while the activity object is constructed, but it touches no views until init() calls
     * loadPage(), which drives initViews().
     */
    private DetailsPresenter mPresenter = new DetailsPresenter(this);
    private RecyclerView mRvDocuments;
    private TextView mTvPageCount;
    private TextView mTvReceiver;
    private TextView mTvSendDate;
    private TextView mTvSendStatus;
    private TextView mTvDeliveredDate;
    private TextView mTvResultText;
    private CustomEditText mEditReason;
    private View mFaxDetailLayout;

    @Override
    protected void setAppTheme() {
        // Cleared before super.setAppTheme() runs, so any use of the flag there already sees
        // false.
        mFitSystemWindows = false;
        super.setAppTheme();
    }

    @Override
    protected void init() {
        // Everything on screen comes from this call; loadPage() sets the order of the setup steps.
        mPresenter.loadPage();
    }

    @Override
    public void initViews() {
        mTvPageCount = findViewById(R.id.mTvPageCount);
        mRvDocuments = findViewById(R.id.mRvDocuments);
        mTvReceiver = findViewById(R.id.mTvReceiver);
        mTvSendDate = findViewById(R.id.mTvSendDate);
        mTvSendStatus = findViewById(R.id.mTvSendStatus);
        mTvDeliveredDate = findViewById(R.id.mTvDeliveredDate);
        mEditReason = findViewById(R.id.mEditReason);
        mTvResultText = findViewById(R.id.mTvResultText);
        mFaxDetailLayout = findViewById(R.id.mFaxDetailLayout);
    }

    @Override
    public void setViewListener() {
        findViewById(R.id.mImageBack).setOnClickListener(this);
        findViewById(R.id.mResendLayout).setOnClickListener(this);
        findViewById(R.id.mShareLayout).setOnClickListener(this);
        findViewById(R.id.mDeleteLayout).setOnClickListener(this);
    }

    @Override
    public void setPageCount(String pageCount) {
        mTvPageCount.setText(pageCount);
    }

    @Override
    public void showPages(List<DocumentLite> list) {
        // A new adapter and layout manager are set on each call, replacing any earlier ones.
        DetailsPageAdapter adapter = new DetailsPageAdapter(list);
        mRvDocuments.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mRvDocuments.setAdapter(adapter);
        // Tapping page i opens the viewer at that same index, which lines up because the dialog
        // gets one path per entry of this same list.
        adapter.setOnItemClickListener((adapter1, view, i) -> showHistoryDocumentDialog(list, i));
    }

    private void showHistoryDocumentDialog(List<DocumentLite> list, int i) {
        // A null or empty list opens nothing.
        if (list == null || list.size() <= 0) return;
        List<String> sourceList = new ArrayList<>();
        for (int j = 0; j < list.size(); j++) {
            // Each entry is mapped through obtainLumPath() in order, so sourceList.size() equals
            // list.size().
            sourceList.add(list.get(j).obtainLumPath());
        }
        HistoryDocumentDialog dialogFragment = HistoryDocumentDialog.newInstance(sourceList, i);
        dialogFragment.show(getSupportFragmentManager(), "document");
    }

    @Override
    public void setReceiver(String receiver) {
        mTvReceiver.setText(receiver);
    }

    @Override
    public void setSendDate(String sendDate) {
        mTvSendDate.setText(sendDate);
    }

    @Override
    public void setSendStatus(String sendStatus) {
        mTvSendStatus.setText(sendStatus);
    }

    @Override
    public void setResultDateText(String resultTitle, String deliveredDate) {
        mTvResultText.setText(resultTitle);
        mTvDeliveredDate.setText(deliveredDate);
    }

    @Override
    public void setReasonText(String reason) {
        // Reached only on the failed path of loadPage(); on every other path hideReasonView() sets
        // the field GONE instead.
        mEditReason.setText(reason);
        mEditReason.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideReasonView() {
        mEditReason.setVisibility(View.GONE);
    }

    @Override
    public void showDeleteTipDialog() {
        DeleteTipDialog dialogFragment = DeleteTipDialog.newInstance();
        dialogFragment.show(getSupportFragmentManager(), "Delete");
        // Confirming the dialog calls delete(), which removes the record and then closes this
        // screen.
        dialogFragment.setCallback(() -> mPresenter.delete());
    }

    @Override
    public void showLoad() {
        showLoading();
    }

    @Override
    public void hideLoad() {
        hideLoading();
    }

    @Override
    public void start2EditSend() {
        // By the time this runs, the presenter has already stored a temp copy of the fax through
        // FaxUtils.createTempHistory().
        DraftEditActivity.start(mContext, true);
    }

    @Override
    public void showShareTypeDialog() {
        DetailShareDialog dialogFragment = DetailShareDialog.newInstance();
        dialogFragment.show(getSupportFragmentManager(), "Share");
        dialogFragment.setCallback(new DetailShareCallback() {
            @Override
            public void shareContent() {
                mPresenter.clickShareContent();
            }

            @Override
            public void shareDetail() {
                // The whole detail block is passed so the presenter can render it to an image for
                // sharing.
                mPresenter.clickShareDetail(mFaxDetailLayout);
            }
        });
    }

    @Override
    public void showShareDialog(String path, int type) {
        // Type 1 shares a PDF and any other value shares an image. The presenter passes 1 for the
        // document PDF and 2 for the detail screenshot.
        if (type == 1) {
            PDFUtil.sharePdfFile(mContext, path, "Fax Share");
        } else {
            PDFUtil.shareImage(mContext, path, "Fax Share");
        }
    }

    @Override
    public void finishThis() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil.isTooFast() rejects are dropped before any action runs.
        if (ClickUtil.isTooFast()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mImageBack:
                finish();
                break;
            case R.id.mResendLayout:
                mPresenter.clickResend();
                break;
            case R.id.mShareLayout:
                mPresenter.clickShare();
                break;
            case R.id.mDeleteLayout:
                mPresenter.clickDelete();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy(), so the activity holds no presenter afterward.
        mPresenter = null;
        super.onDestroy();
    }
}
