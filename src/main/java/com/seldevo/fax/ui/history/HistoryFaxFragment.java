/*
 * Fax history list acting as the view half of a presenter pair. The fragment finds its widgets and
 * forwards clicks, search keystrokes, the keyboard done action and pull-to-refresh to
 * HistoryFaxPresenter. The presenter calls back through the IHistoryFaxControl.IView methods to
 * toggle visibility, fill the list, enable or disable the send, share and delete buttons, and open
 * dialogs or screens. The presenter is built in the constructor with this fragment, asked to
 * loadPage once the views are bound, and set to null in onDestroy. mEditMode is mirrored into the
 * adapter and decides how item taps are throttled.
 */
package com.seldevo.fax.ui.history;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseFragment;
import com.seldevo.common.listener.SimpleTextWatcher;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.utils.KeyboardUtil;
import com.seldevo.fax.R;
import com.seldevo.fax.adapter.HistoryAdapter;
import com.seldevo.fax.callback.EvaluateCallback;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.dialog.DeleteTipDialog;
import com.seldevo.fax.dialog.EvaluateDialog;
import com.seldevo.fax.dialog.RateGuideDialog;
import com.seldevo.fax.dialog.SortTypeDialog;
import com.seldevo.fax.ui.details.DetailsActivity;
import com.seldevo.fax.ui.editdraft.DraftEditActivity;
import com.seldevo.fax.utils.DeviceInfoUtils;
import com.seldevo.fax.utils.PDFUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@ViewInJect(bindLayoutId = R.layout.fragment_history_fax)
public class HistoryFaxFragment extends BaseFragment implements IHistoryFaxControl.IView, View.OnClickListener {

    private EditText mEditSearch;
    private View mEditSearchMaskView;
    private View mEmptyLayout;
    private View mSearchLayout;
    private TextView mTvCancel;
    private ImageView mImageSort;
    private ImageView mImageEdit;
    private ImageView mImageClear;
    private RecyclerView mRvHistory;
    private View mOperateLayout;
    private TextView mTvSelectAll;
    private View mSendLayout;
    private ImageView mImageSendIcon;
    private TextView mTvSendText;
    private View mShareLayout;
    private ImageView mImageShareIcon;
    private TextView mTvShareText;
    private View mDeleteLayout;
    private ImageView mImageDeleteIcon;
    private TextView mTvDeleteText;
    private SmartRefreshLayout mRefreshLayout;
    private View mSearchEmptyLayout;
    private View mLoadingLayout;
    private View mBomOperateView;

    /**
     * Created in the constructor, so it already exists when setViewData runs; released in
     * onDestroy.
     */
    private HistoryFaxPresenter mPresenter;
    /**
     * Created lazily by the first showHistory call. Methods that touch it check for null, because
     * the presenter may call them before any list has been shown.
     */
    private HistoryAdapter mHistoryAdapter;
    /**
     * Set only through setEditMode by the presenter. While true, item taps skip the fast-click
     * guard.
     */
    private boolean mEditMode;

    public static HistoryFaxFragment newInstance() {
        return new HistoryFaxFragment();
    }

    public HistoryFaxFragment() {
        mPresenter = new HistoryFaxPresenter(this);
    }

    @Override
    public void setViewData(View view) {
        mSearchLayout = view.findViewById(R.id.mSearchLayout);
        mEditSearch = view.findViewById(R.id.mEditSearch);
        mImageClear = view.findViewById(R.id.mImageClear);
        mEditSearchMaskView = view.findViewById(R.id.mEditSearchMaskView);
        mImageSort = view.findViewById(R.id.mImageSort);
        mImageEdit = view.findViewById(R.id.mImageEdit);
        mTvCancel = view.findViewById(R.id.mTvCancel);
        mOperateLayout = view.findViewById(R.id.mOperateLayout);
        mTvSelectAll = view.findViewById(R.id.mTvSelectAll);
        mRvHistory = view.findViewById(R.id.mRvHistory);
        mEmptyLayout = view.findViewById(R.id.mEmptyLayout);
        mSearchEmptyLayout = view.findViewById(R.id.mSearchEmptyLayout);
        mLoadingLayout = view.findViewById(R.id.mLoadingLayout);
        mBomOperateView = view.findViewById(R.id.mBomOperateView);

        mSendLayout = view.findViewById(R.id.mSendLayout);
        mImageSendIcon = view.findViewById(R.id.mImageSendIcon);
        mTvSendText = view.findViewById(R.id.mTvSendText);
        mShareLayout = view.findViewById(R.id.mShareLayout);
        mImageShareIcon = view.findViewById(R.id.mImageShareIcon);
        mTvShareText = view.findViewById(R.id.mTvShareText);
        mRefreshLayout = view.findViewById(R.id.mRefreshLayout);
        mDeleteLayout = view.findViewById(R.id.mDeleteLayout);
        mImageDeleteIcon = view.findViewById(R.id.mImageDeleteIcon);
        mTvDeleteText = view.findViewById(R.id.mTvDeleteText);
        // Called only after every view field is assigned, because the presenter may immediately
        // call show/hide methods that use those fields.
        mPresenter.loadPage();
    }

    @Override
    public void setClickEvent(View view) {
        mImageClear.setOnClickListener(this);
        mEditSearchMaskView.setOnClickListener(this);
        mImageSort.setOnClickListener(this);
        mImageEdit.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvSelectAll.setOnClickListener(this);
        View tvDone = view.findViewById(R.id.mTvDone);
        tvDone.setOnClickListener(this);
        // In Android, passing null still makes the view clickable, so these overlays absorb taps
        // instead of letting them fall through to the list beneath.
        mEmptyLayout.setOnClickListener(null);
        mSearchEmptyLayout.setOnClickListener(null);
        mSendLayout.setOnClickListener(this);
        mShareLayout.setOnClickListener(this);
        mDeleteLayout.setOnClickListener(this);

        // Returning true for IME_ACTION_DONE consumes the action. Other actions return false so
        // the editor's default handling still applies.
        mEditSearch.setOnEditorActionListener((v, actionId, event) -> {
            // 软键盘完成键
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPresenter.inputSearchKeyDone();
                return true;
            }
            return false;
        });

        // Every change triggers a search with the current text, including the empty string
        // produced by clearInput's setText("").
        mEditSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                mPresenter.search(keyword);
            }
        });
        // Only pull-to-refresh is enabled. The presenter must call refreshFaxFinish to stop the
        // refresh indicator.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPresenter.refreshFaxStatus();
        });
    }

    @Override
    public void showEmptyView() {
        // Hides the search bar, the edit toolbar and the no-results layout, so only the empty
        // state shows.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mSearchLayout.setVisibility(View.GONE);
        mOperateLayout.setVisibility(View.GONE);
        mSearchEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * Unlike showEmptyView, this leaves mSearchEmptyLayout as it is; the search result methods
     * control that layout.
     */
    @Override
    public void hideEmptyView() {
        mEmptyLayout.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mOperateLayout.setVisibility(View.GONE);
    }

    @Override
    public void showHistory(List<FaxLite> list) {
        // The adapter is created once; later calls show the list they are given.
        if(mHistoryAdapter == null) {
            mHistoryAdapter = new HistoryAdapter(list);
            mRvHistory.setLayoutManager(new LinearLayoutManager(mActivity));
            mRvHistory.setAdapter(mHistoryAdapter);
            // Only the position is passed on; the presenter owns the list and resolves which fax
            // it is.
            mHistoryAdapter.setOnItemClickListener((adapter, view, position) -> {
                // In edit mode, taps are not throttled, so quick successive selections all
                // register. Outside edit mode, rapid repeat taps are dropped.
                if(mEditMode) {
                    mPresenter.clickItem(position);
                } else {
                    if(ClickUtil.isTooFast()) {
                        return;
                    }
                    mPresenter.clickItem(position);
                }
            });
        } else if (mHistoryAdapter.getData() != list) {
            mHistoryAdapter.setNewInstance(list);
        } else {
            mHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEditMaskView() {
        mEditSearchMaskView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEditMaskView() {
        mEditSearchMaskView.setVisibility(View.GONE);
    }

    @Override
    public void showEditView() {
        mImageEdit.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEditView() {
        mImageEdit.setVisibility(View.GONE);
    }

    @Override
    public void showSortView() {
        mImageSort.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSortView() {
        mImageSort.setVisibility(View.GONE);
    }

    @Override
    public void showKeyboard() {
        KeyboardUtil.showKeyboard(mActivity, mEditSearch);
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtil.hintKeyboard(mActivity, mEditSearch);
    }

    @Override
    public void showCancelView() {
        mTvCancel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCancelView() {
        mTvCancel.setVisibility(View.GONE);
    }

    @Override
    public void clearInput() {
        mEditSearch.setText("");
    }

    @Override
    public void showClearView() {
        mImageClear.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideClearView() {
        mImageClear.setVisibility(View.GONE);
    }

    @Override
    public void showSearchView() {
        mSearchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchView() {
        mSearchLayout.setVisibility(View.GONE);
    }

    @Override
    public void showBomOperateView() {
        mBomOperateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBomOperateView() {
        mBomOperateView.setVisibility(View.GONE);
    }

    @Override
    public void showOperateView() {
        mOperateLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOperateView() {
        mOperateLayout.setVisibility(View.GONE);
    }

    /**
     * The flag is kept in the fragment for the tap listener and forwarded to the adapter only if
     * one already exists.
     */
    @Override
    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        if(mHistoryAdapter != null) {
            mHistoryAdapter.setEditMode(mEditMode);
        }
    }

    /**
     * Redraws a single row, for example after one item's selection changes.
     */
    @Override
    public void notifyItemChange(int position) {
        if(mHistoryAdapter != null) {
            mHistoryAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Redraws every row, unlike notifyItemChange, which redraws one position.
     */
    @Override
    public void notifySelectChange() {
        if(mHistoryAdapter != null) {
            mHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The label offers the opposite action: once everything is selected, the button reads
     * DeselectAll, and setDeselectAll puts SelectAll back.
     */
    @Override
    public void setSelectAll() {
        mTvSelectAll.setText(R.string.DeselectAll);
    }

    @Override
    public void setDeselectAll() {
        mTvSelectAll.setText(R.string.SelectAll);
    }

    /**
     * Each enable/disable pair sets the layout's enabled flag together with a matching icon and
     * text color. A disabled view gets no click callback, so the grey look and the ignored taps
     * stay in step.
     */
    @Override
    public void setSendBtnEnable() {
        mSendLayout.setEnabled(true);
        mImageSendIcon.setImageResource(R.mipmap.icon_draft_send);
        mTvSendText.setTextColor(getResources().getColor(R.color.color_333333));
    }

    @Override
    public void setSendBtnDisable() {
        mSendLayout.setEnabled(false);
        mImageSendIcon.setImageResource(R.mipmap.icon_draft_send_unenable);
        mTvSendText.setTextColor(getResources().getColor(R.color.color_999999));
    }

    @Override
    public void setShareBtnEnable() {
        mShareLayout.setEnabled(true);
        mImageShareIcon.setImageResource(R.mipmap.icon_draft_share);
        mTvShareText.setTextColor(getResources().getColor(R.color.color_333333));
    }

    @Override
    public void setShareBtnDisable() {
        mShareLayout.setEnabled(false);
        mImageShareIcon.setImageResource(R.mipmap.icon_draft_share_unenable);
        mTvShareText.setTextColor(getResources().getColor(R.color.color_999999));
    }

    @Override
    public void setDeleteBtnEnable() {
        mDeleteLayout.setEnabled(true);
        mImageDeleteIcon.setImageResource(R.mipmap.icon_draft_delete);
        mTvDeleteText.setTextColor(getResources().getColor(R.color.color_333333));
    }

    @Override
    public void setDeleteBtnDisable() {
        mDeleteLayout.setEnabled(false);
        mImageDeleteIcon.setImageResource(R.mipmap.icon_draft_delete_unenable);
        mTvDeleteText.setTextColor(getResources().getColor(R.color.color_999999));
    }

    @Override
    public void showSortTypeDialog() {
        // The dialog is created with 1 as its argument. The type the user picks goes to the
        // presenter's sortByType.
        SortTypeDialog sortTypeDialog = SortTypeDialog.newInstance(1);
        sortTypeDialog.show(getChildFragmentManager(), "Sort");
        sortTypeDialog.setCallback(type -> mPresenter.sortByType(type));
    }

    @Override
    public void start2Details() {
        // No extras are put on the intent.
        Intent detailIntent = new Intent(mActivity, DetailsActivity.class);
        startActivity(detailIntent);
    }

    @Override
    public void hideLoadingView() {
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void refreshFaxFinish() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showDeleteTipDialog() {
        DeleteTipDialog deleteTipDialog = DeleteTipDialog.newInstance();
        deleteTipDialog.show(getChildFragmentManager(), "delete");
        // Deletion runs only from the dialog's callback, that is, after the user confirms.
        deleteTipDialog.setCallback(() -> mPresenter.delete());
    }

    @Override
    public void showShareDialog(String pdfPath) {
        // The file at pdfPath is handed to PDFUtil with "Fax Share" as the share title.
        PDFUtil.sharePdfFile(mActivity, pdfPath, "Fax Share");
    }

    @Override
    public void start2EditSend() {
        // Passing true as tempHistory means DraftEditActivity deletes the temporary history on
        // exit unless the fax was sent.
        DraftEditActivity.start(mActivity, true);
    }

    @Override
    public void showSearchEmptyView() {
        mSearchEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSearchResult(List<FaxLite> list) {
        // The no-results layout is hidden first. If no adapter has been created yet, the results
        // are not shown.
        mSearchEmptyLayout.setVisibility(View.GONE);
        if(mHistoryAdapter != null) {
            mHistoryAdapter.setNewInstance(list);
        }
    }

    @Override
    public void showEvaluateDialog() {
        EvaluateDialog evaluateDialog = EvaluateDialog.newInstance();
        evaluateDialog.show(getChildFragmentManager(), "Evaluate");
        // Both choices are routed back to the presenter, which then calls showRateGuideDialog or
        // showContactUsDialog on this view.
        evaluateDialog.setCallback(new EvaluateCallback() {
            @Override
            public void showRateGuideDialog() {
                mPresenter.clickShowRateDialog();
            }

            @Override
            public void showContactUsDialog() {
                mPresenter.clickShowContactUsDialog();
            }
        });
    }

    @Override
    public void showRateGuideDialog() {
        RateGuideDialog rateGuideDialog = RateGuideDialog.newInstance();
        rateGuideDialog.show(getChildFragmentManager(), "RateGuide");
    }

    @Override
    public void showContactUsDialog() {
        // The mail is built and sent inside the callback, so the chooser opens only once getOaid
        // answers. The body reads "Android info:", then brand - model, an "ID: " line only when
        // oaid is non-empty, then "Android" with the OS version, app version name and code, then
        // country and time zone, then the notice line.
        UMConfigure.getOaid(mActivity, oaid -> {
            StringBuilder builder = new StringBuilder();
            builder.append("Android info: ");
            builder.append("\n");
            builder.append(DeviceInfoUtils.getDeviceBrand());
            builder.append(" - ");
            builder.append(DeviceInfoUtils.getDeviceModel());
            builder.append("\n");
            if(!TextUtils.isEmpty(oaid)) {
                builder.append("ID: ");
                builder.append(oaid);
                builder.append("\n");
            }
            builder.append("Android ");
            builder.append(DeviceInfoUtils.getDeviceAndroidVersion());
            builder.append(" - ");
            builder.append(DeviceInfoUtils.getAppVersionName());
            builder.append(" - ");
            builder.append(DeviceInfoUtils.getAppVersionCode());
            builder.append("\n");
            builder.append(Locale.getDefault().getCountry());
            builder.append(" ");
            // Passing true with SHORT asks for the zone's short daylight-saving name, whether or
            // not daylight saving is currently in effect.
            builder.append(TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT));
            builder.append("\n");
            builder.append("For better assistance, we will provide the above information to our developers, please do not delete.");
            builder.append("\n");
            String content = builder.toString();
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:feedback@support.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "「Fax」 Feedback");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            mActivity.startActivity(Intent.createChooser(intent, "Fax"));
        });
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
    public void onClick(View v) {
        // One throttle covers every button here; a tap that comes too soon after the previous one
        // is dropped before dispatch.
        if(ClickUtil.isTooFast()) {
            return;
        }
        // IDs not listed here fall through with no action.
        switch (v.getId()) {
            case R.id.mImageClear:
                mPresenter.clickClear();
                break;
            case R.id.mEditSearchMaskView:
                mPresenter.clickSearch();
                break;
            case R.id.mImageSort:
                mPresenter.clickSort();
                break;
            case R.id.mImageEdit:
                mPresenter.clickEdit();
                break;
            case R.id.mTvCancel:
                mPresenter.clickCancel();
                break;
            case R.id.mTvSelectAll:
                mPresenter.clickSelectAll();
                break;
            case R.id.mTvDone:
                mPresenter.clickDone();
                break;
            case R.id.mSendLayout:
                mPresenter.clickSend();
                break;
            case R.id.mShareLayout:
                mPresenter.clickShare();
                break;
            case R.id.mDeleteLayout:
                mPresenter.clickDelete();
                break;
        }
    }

    /**
     * Public hook for back handling that returns whatever the presenter's handlerBack decides.
     */
    public boolean handlerBack() {
        return mPresenter.handlerBack();
    }

    @Override
    public void onDestroy() {
        // The reference is released before super.onDestroy, so the fragment no longer holds the
        // presenter.
        mPresenter = null;
        super.onDestroy();
    }
}
