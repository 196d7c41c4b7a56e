/*
 * Runs the drafts fax list screen as the passive view of a presenter: setViewData looks up every
 * widget and then asks the presenter to load the page, and from then on the presenter drives the
 * screen through the show, hide, enable and notify methods below. Each user action is handed to
 * the presenter rather than handled here. This includes button taps, list item taps, search
 * typing, the keyboard Done key and dialog callbacks. The only state kept in the fragment itself
 * is the lazily built list adapter and the edit-mode flag read by the item click listener.
 */
package com.seldevo.fax.ui.drafts;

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
import com.seldevo.fax.adapter.DraftAdapter;
import com.seldevo.fax.callback.EvaluateCallback;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.dialog.DeleteTipDialog;
import com.seldevo.fax.dialog.EvaluateDialog;
import com.seldevo.fax.dialog.RateGuideDialog;
import com.seldevo.fax.dialog.SortTypeDialog;
import com.seldevo.fax.ui.editdraft.DraftEditActivity;
import com.seldevo.fax.utils.DeviceInfoUtils;
import com.seldevo.fax.utils.PDFUtil;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 草稿箱页面
 */
@ViewInJect(bindLayoutId = R.layout.fragment_drafts_fax)
public class DraftsFaxFragment extends BaseFragment implements IDraftsFaxControl.IView,View.OnClickListener{


    /**
     * Created in the constructor so it exists before setViewData runs; it is set to null in
     * onDestroy.
     */
    private DraftsFaxPresenter mPresenter;

    private RecyclerView mRvDrafts;
    private View         mEmptyLayout;
    private View         mSearchEmptyLayout;
    private View         mSearchLayout;
    private EditText     mEditSearch;
    private ImageView    mImageClear;
    private View         mEditSearchMaskView;
    private ImageView    mImageSort;
    private ImageView    mImageEdit;
    private TextView     mTvCancel;
    private View         mOperateLayout;
    private TextView     mTvSelectAll;

    /**
     * Container for the bottom send, share and delete actions; it is shown and hidden as one unit
     * by showBomOperateView and hideBomOperateView.
     */
    private View         mBomOperateView;
    //发送
    private View         mSendLayout;
    private ImageView    mImageSendIcon;
    private TextView     mTvSendText;
    //分享
    private View         mShareLayout;
    private ImageView    mImageShareIcon;
    private TextView     mTvShareText;
    //删除
    private View         mDeleteLayout;
    private ImageView    mImageDeleteIcon;
    private TextView     mTvDeleteText;

    /**
     * Null until the first showDrafts call, so notifyItemChange, notifySelectChange and
     * setEditMode check it before use.
     */
    private DraftAdapter mDraftAdapter;
    /**
     * Kept here as well as passed to the adapter, because the item click listener reads it to
     * decide whether taps are throttled.
     */
    private boolean      mEditMode;

    /**
     * The presenter receives this fragment as its view, so its callbacks can reach the methods
     * below once setViewData has assigned the widgets.
     */
    public DraftsFaxFragment() {
        mPresenter = new DraftsFaxPresenter(this);
    }

    public static DraftsFaxFragment newInstance() {
        return new DraftsFaxFragment();
    }

    @Override
    public void setViewData(View view) {
        mRvDrafts = view.findViewById(R.id.mRvDrafts);
        mEmptyLayout = view.findViewById(R.id.mEmptyLayout);
        mSearchEmptyLayout = view.findViewById(R.id.mSearchEmptyLayout);
        mSearchLayout = view.findViewById(R.id.mSearchLayout);
        mEditSearch = view.findViewById(R.id.mEditSearch);
        mImageClear = view.findViewById(R.id.mImageClear);
        mEditSearchMaskView = view.findViewById(R.id.mEditSearchMaskView);

        mImageSort = view.findViewById(R.id.mImageSort);
        mImageEdit = view.findViewById(R.id.mImageEdit);
        mTvCancel = view.findViewById(R.id.mTvCancel);

        mOperateLayout = view.findViewById(R.id.mOperateLayout);
        mTvSelectAll = view.findViewById(R.id.mTvSelectAll);

        mBomOperateView = view.findViewById(R.id.mBomOperateView);

        mSendLayout = view.findViewById(R.id.mSendLayout);
        mImageSendIcon = view.findViewById(R.id.mImageSendIcon);
        mTvSendText = view.findViewById(R.id.mTvSendText);

        mShareLayout = view.findViewById(R.id.mShareLayout);
        mImageShareIcon = view.findViewById(R.id.mImageShareIcon);
        mTvShareText = view.findViewById(R.id.mTvShareText);

        mDeleteLayout = view.findViewById(R.id.mDeleteLayout);
        mImageDeleteIcon = view.findViewById(R.id.mImageDeleteIcon);
        mTvDeleteText = view.findViewById(R.id.mTvDeleteText);

        // Called last so that every field the presenter may touch through its callbacks, such as
        // mEmptyLayout or mSearchLayout, is already assigned.
        mPresenter.loadPage();
    }

    @Override
    public void setClickEvent(View view) {
        mEditSearchMaskView.setOnClickListener(this);
        mImageClear.setOnClickListener(this);
        mImageSort.setOnClickListener(this);
        mImageEdit.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvSelectAll.setOnClickListener(this);

        // The Done button is not kept in a field; it only needs a listener, and onClick tells it
        // apart by its id.
        view.findViewById(R.id.mTvDone).setOnClickListener(this);

        mSendLayout.setOnClickListener(this);
        mShareLayout.setOnClickListener(this);
        mDeleteLayout.setOnClickListener(this);

        //搜索无结果可点击（防止点击穿透到列表）
        mSearchEmptyLayout.setOnClickListener(null);



        // 点击搜素键盘完成事件
        mEditSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes the Done action so the editor does nothing more with it. Any
            // other action returns false and keeps the keyboard's default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPresenter.inputSearchKeyDone();
                return true;
            }
            return false;
        });

        // 搜索文本框监听
        mEditSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including the setText("") in clearInput, so clearing the
                // box also sends search("") to the presenter.
                String keyword = s.toString();
                mPresenter.search(keyword);
            }
        });
    }

    @Override
    public void showEmptyView() {
        // The empty state hides both the search bar and the select-all bar, leaving only the empty
        // layout.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mSearchLayout.setVisibility(View.GONE);
        mOperateLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyView() {
        // Leaving the empty state brings back the search bar but keeps the operate bar hidden
        // until the presenter calls showOperateView.
        mEmptyLayout.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mOperateLayout.setVisibility(View.GONE);
    }

    @Override
    public void showDrafts(List<FaxLite> drafts) {
        // The adapter is built on the first call only; later calls show the list they are given.
        if (mDraftAdapter == null) {
            mDraftAdapter = new DraftAdapter(drafts);
            mRvDrafts.setLayoutManager(new LinearLayoutManager(mActivity));
            mRvDrafts.setAdapter(mDraftAdapter);
            // The listener is attached once with the adapter; because it reads mEditMode on each
            // tap, later mode changes take effect without re-registering it.
            mDraftAdapter.setOnItemClickListener((adapter, view, position) -> {
                // In edit mode every tap goes through, so quick taps can select or deselect
                // several rows. Outside edit mode, a tap that ClickUtil.isTooFast reports as too
                // soon is dropped.
                if (mEditMode == true) {
                    mPresenter.clickItem(position);
                } else {
                    //防止快速点击
                    if (!ClickUtil.isTooFast()) {
                        mPresenter.clickItem(position);
                    }
                }
            });
        } else if (mDraftAdapter.getData() != drafts) {
            mDraftAdapter.setNewInstance(drafts);
        } else {
            mDraftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSearchResult(List<FaxLite> results) {
        // Hides any earlier "no results" overlay before the new results are shown.
        mSearchEmptyLayout.setVisibility(View.GONE);
        // Relies on showDrafts having built the adapter first, since the adapter is only created
        // there.
        mDraftAdapter.setNewInstance(results);
    }

    @Override
    public void showSearchEmptyView() {
        // Only the overlay is shown; the adapter keeps whatever data it last held.
        mSearchEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCancel() {
        mTvCancel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCancel() {
        mTvCancel.setVisibility(View.GONE);
    }

    @Override
    public void showSearchMask() {
        mEditSearchMaskView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchMask() {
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
    public void showClearInput() {
        mImageClear.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideClearInput() {
        mImageClear.setVisibility(View.GONE);
    }

    @Override
    public void clearInput() {
        mEditSearch.setText("");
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
    public void showBomOperateView() {
        mBomOperateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBomOperateView() {
        mBomOperateView.setVisibility(View.GONE);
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
    public void showOperateView() {
        mOperateLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOperateView() {
        mOperateLayout.setVisibility(View.GONE);
    }

    @Override
    public void setEditMode(boolean editMode) {
        // The flag is stored even when the adapter does not exist yet, so the item listener sees
        // the right mode once the list is built.
        mEditMode = editMode;
        if(mDraftAdapter != null) {
            mDraftAdapter.setEditMode(editMode);
        }
    }

    @Override
    public void setSendBtnDisable() {
        // A disabled layout receives no click events, so onClick never sees mSendLayout while it
        // is in this state; the grey icon and text show that to the user.
        mSendLayout.setEnabled(false);
        mImageSendIcon.setImageResource(R.mipmap.icon_draft_send_unenable);
        mTvSendText.setTextColor(getResources().getColor(R.color.color_999999));
    }

    @Override
    public void setSendBtnEnable() {
        mSendLayout.setEnabled(true);
        mImageSendIcon.setImageResource(R.mipmap.icon_draft_send);
        mTvSendText.setTextColor(getResources().getColor(R.color.color_333333));
    }

    @Override
    public void setShareBtnDisable() {
        // Same pattern as the send button: the disabled layout gets no clicks, and the icon and
        // text switch to their grey versions.
        mShareLayout.setEnabled(false);
        mImageShareIcon.setImageResource(R.mipmap.icon_draft_share_unenable);
        mTvShareText.setTextColor(getResources().getColor(R.color.color_999999));
    }

    @Override
    public void setShareBtnEnable() {
        mShareLayout.setEnabled(true);
        mImageShareIcon.setImageResource(R.mipmap.icon_draft_share);
        mTvShareText.setTextColor(getResources().getColor(R.color.color_333333));
    }

    @Override
    public void setDeleteBtnDisable() {
        // Same pattern for delete, so clickDelete can only be reached while setDeleteBtnEnable is
        // in effect.
        mDeleteLayout.setEnabled(false);
        mImageDeleteIcon.setImageResource(R.mipmap.icon_draft_delete_unenable);
        mTvDeleteText.setTextColor(getResources().getColor(R.color.color_999999));
    }

    @Override
    public void setDeleteBtnEnable() {
        mDeleteLayout.setEnabled(true);
        mImageDeleteIcon.setImageResource(R.mipmap.icon_draft_delete);
        mTvDeleteText.setTextColor(getResources().getColor(R.color.color_333333));
    }

    @Override
    public void notifyItemChange(int position) {
        if(mDraftAdapter == null) {
            return ;
        }
        mDraftAdapter.notifyItemChanged(position);
    }

    @Override
    public void setSelectAll() {
        // setSelectAll puts the DeselectAll string on the button and setDeselectAll puts
        // SelectAll, so each label is the opposite of its method's name.
        mTvSelectAll.setText(R.string.DeselectAll);
    }

    @Override
    public void setDeselectAll() {
        mTvSelectAll.setText(R.string.SelectAll);
    }

    @Override
    public void notifySelectChange() {
        // Refreshes every row, because a select-all change can alter every row's check state.
        if(mDraftAdapter == null) {
            return ;
        }
        mDraftAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSortDialog() {
        // The chosen sort type is not applied here; the callback passes it to the presenter's
        // sortByType.
        SortTypeDialog dialog = SortTypeDialog.newInstance(0);
        dialog.show(getChildFragmentManager(), "Sort");
        dialog.setCallback((type)->{
            mPresenter.sortByType(type);
        });
    }

    @Override
    public void showDeleteTipDialog() {
        // Deletion happens only through the dialog callback, so dismissing the dialog leaves the
        // selection untouched.
        DeleteTipDialog dialog = DeleteTipDialog.newInstance();
        dialog.show(getChildFragmentManager(),"Delete");
        dialog.setCallback(() -> {
            mPresenter.deleteSelect();
        });
    }

    @Override
    public void startEditDraft() {
        DraftEditActivity.start(mActivity, false);
    }

    @Override
    public void showShareDialog(String pdfPath) {
        // Hands the PDF path to PDFUtil, with "Fax Share" passed as a fixed label.
        PDFUtil.sharePdfFile(mActivity, pdfPath, "Fax Share");
    }

    @Override
    public void showEvaluateDialog() {
        EvaluateDialog evaluateDialog = EvaluateDialog.newInstance();
        evaluateDialog.show(getChildFragmentManager(),"Evaluate");
        // Neither choice opens a dialog directly. Each one is passed to the presenter, which
        // decides what follows.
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
        RateGuideDialog dialog = RateGuideDialog.newInstance();
        dialog.show(getChildFragmentManager(),"RateGuide");
    }

    @Override
    public void showContactUsDialog() {
        // The mail body is built inside the getOaid callback, so the email screen opens only after
        // that value has been delivered.
        UMConfigure.getOaid(mActivity, oaid -> {
            StringBuilder content = new StringBuilder();
            content.append("Android info: ").append("\n")
                    .append(DeviceInfoUtils.getDeviceBrand())
                    .append(" - ")
                    .append(DeviceInfoUtils.getDeviceModel())
                    .append("\n");
            // TextUtils.isEmpty is true for both null and "", so in either case the ID line is
            // left out and the body goes straight from the device line to the Android version
            // line.
            if(!TextUtils.isEmpty(oaid)) {
                content.append("ID: ")
                        .append(oaid)
                        .append("\n");
            }
            // Example body when the ID is present: "Android info:", then "<brand> - <model>", "ID:
            // <oaid>", "Android <release> - <versionName> - <versionCode>", "<country code>
            // <zone>" and the closing notice, one per line. getDisplayName(true, SHORT) gives the
            // zone's short daylight-saving name.
            content.append("Android ")
                    .append(DeviceInfoUtils.getDeviceAndroidVersion())
                    .append(" - ")
                    .append(DeviceInfoUtils.getAppVersionName())
                    .append(" - ")
                    .append(DeviceInfoUtils.getAppVersionCode())
                    .append("\n")
                    .append(Locale.getDefault().getCountry())
                    .append(" ")
                    .append(TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT))
                    .append("\n")
                    .append("For better assistance, we will provide the above information to our developers, please do not delete.")
                    .append("\n");
            // ACTION_SENDTO with a mailto URI is answered only by apps that handle mailto, and the
            // chooser lets the user pick one of them.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            //指定要使用指定的邮件去接收发送的信息
            intent.setData(Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "「Fax」 Feedback");
            intent.putExtra(Intent.EXTRA_TEXT, content.toString());
            mActivity.startActivity(Intent.createChooser(intent,"Fax"));
        });
    }

    @Override
    public void showLoad() {
        // Maps the presenter's loading calls onto BaseFragment's showLoading and hideLoading.
        showLoading();
    }

    @Override
    public void hideLoad() {
        hideLoading();
    }


    /**
     * Public entry point that lets the host run the same path as the keyboard Done key.
     */
    public void inputDone() {
        mPresenter.inputSearchKeyDone();
    }


    @Override
    public void onClick(View v) {
        // One shared throttle for every button, so a second tap on any listed view soon after the
        // first is ignored.
        if (ClickUtil.isTooFast()) {
            return;
        }
        switch (v.getId()){
            case R.id.mEditSearchMaskView:
                mPresenter.clickSearch();
                break;
            case R.id.mImageSort:
                mPresenter.clickSort();
                break;
            case R.id.mImageClear:
                mPresenter.clickClear();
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
            default:
                break;
        }
    }

    /**
     * 返回事件处理
     */
    public boolean handlerBack() {
        // Returns the presenter's answer, which tells the caller whether the back press was used
        // here, for example to leave search or edit mode.
        return mPresenter.handlerBack();
    }

    @Override
    public void onDestroy() {
        // The presenter is dropped before the base class tears down the fragment.
        mPresenter = null;
        super.onDestroy();
    }
}
