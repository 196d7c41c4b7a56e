/*
 * Drives the fax history screen: it loads saved faxes through FaxUtils, asks the server for the
 * status of faxes still marked 258, and hands the list to the view. Status lookup runs
 * loadHistory, then queryFaxStatus, then obtainFaxKey when no S3 decrypt key is cached, then
 * getFaxStatus, updateFaxStatus and setFaxData. Every callback branch of the two requests ends in
 * setFaxData. The mHistories list is shared state that search, sort, selection, send, share and
 * delete all read or replace, and the isSelect flag on each item decides which bottom buttons are
 * enabled. loadPage registers with EventBus, and onDestroy unregisters.
 */
package com.seldevo.fax.ui.history;

import android.text.TextUtils;

import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.common.observer.SimpleObserver;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.utils.T;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.fax.aws.AESUtil;
import com.seldevo.fax.aws.AwsUploadUtil;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.event.DeleteHistoryEvent;
import com.seldevo.fax.event.DraftSendSuccessEvent;
import com.seldevo.fax.event.SaveHistoryEvent;
import com.seldevo.fax.http.HttpCallback;
import com.seldevo.fax.http.HttpUtil;
import com.seldevo.fax.model.FaxKeyModel;
import com.seldevo.fax.model.FaxStatusModel;
import com.seldevo.fax.utils.FaxUtils;
import com.seldevo.fax.utils.PDFUtil;
import com.seldevo.fax.utils.RateGuideUtil;

import dev.utils.app.HandlerUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryFaxPresenter extends BaseMvpPresenter<IHistoryFaxControl.IView>
        implements IHistoryFaxControl.IPresenter {
    /**
     * Current list on screen, replaced by loadHistory and by search; selection lives in each
     * item's isSelect flag rather than in the presenter.
     */
    private List<FaxLite> mHistories;
    /**
     * Flipped by clickSelectAll and recomputed by checkSelect as "every item is selected".
     */
    private boolean mSelectAll;
    /**
     * True between clickEdit and clickDone; it makes clickItem toggle selection instead of opening
     * details, and makes handlerBack consume the back press.
     */
    private boolean mEditMode;

    public HistoryFaxPresenter(IHistoryFaxControl.IView control) {
        super(control);
    }

    /**
     * Hands the base presenter the shared no-op view declared in IHistoryFaxControl.
     */
    @Override
    protected IHistoryFaxControl.IView getEmptyView() {
        return IHistoryFaxControl.emptyView;
    }

    @Override
    public void loadPage() {
        // The guard lets loadPage run more than once, since EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loadHistory();
        // Nothing is selected on a fresh load, so all three action buttons start disabled.
        getView().setSendBtnDisable();
        getView().setShareBtnDisable();
        getView().setDeleteBtnDisable();
    }

    /**
     * A null or empty result shows the empty state with no network call; otherwise statuses are
     * refreshed before the list is shown.
     */
    private void loadHistory() {
        this.mHistories = FaxUtils.obtainHistory();
        if (mHistories != null && mHistories.size() > 0) {
            getView().hideEmptyView();

            queryFaxStatus();
        } else {
            getView().hideLoadingView();
            getView().showEmptyView();
        }
    }

    /**
     * The empty check is repeated here because refreshFaxStatus calls this method directly,
     * without going through loadHistory.
     */
    private void queryFaxStatus() {
        if (mHistories == null || mHistories.size() <= 0) {
            getView().hideLoadingView();
            getView().showEmptyView();
            return;
        }

        // Collect the unique ids of faxes still in the sending state (258)
        List<String> obtainSending = null;
        // For items (258,"a"), (260,"b"), (258,"") the list becomes ["a"] and the query "a"; a 258
        // item with an empty id creates the list but adds nothing, so the size check below falls
        // back to setFaxData.
        for (int i = 0; i < mHistories.size(); i++) {
            if (mHistories.get(i).mStatus == 258) {
                if (obtainSending == null) {
                    obtainSending = new ArrayList<>();
                }

                if (StringUtil.isNotEmpty(mHistories.get(i).mUniqueId)) {
                    obtainSending.add(mHistories.get(i).mUniqueId);
                }
            }
        }

        if (obtainSending != null && obtainSending.size() > 0) {
            String query = obtainStrByList(obtainSending);
            queryFaxStatus(query);
        } else {
            setFaxData();
        }
    }

    /**
     * The status request is encrypted with the cached S3 decrypt key, so when none is cached the
     * key is fetched first and getFaxStatus runs from that callback.
     */
    private void queryFaxStatus(String unique) {
        String s3DecryptKey = AwsUploadUtil.getInstance().getS3DecryptKey();
        if (s3DecryptKey == null || s3DecryptKey.isEmpty()) {
            obtainFaxKey(unique);
        } else {
            getFaxStatus(unique);
        }
    }

    /**
     * A non-200 reply, a failed call or any exception, such as a bad cast, still shows the list
     * through setFaxData, only without updated statuses.
     */
    private void getFaxStatus(String unique) {
        if (unique == null || unique.isEmpty()) {
            getView().hideLoadingView();
            setFaxData();
            L.i("XXX", "unique is null");
            return;
        }

        L.i("XXX", "unique ---- >>> " + unique);

        // Plaintext is query-string style, e.g. "unique=a,b&timestamp=<current ms>", encrypted
        // before sending.
        String source = "unique=" + unique + "&timestamp=" + System.currentTimeMillis();
        String value = AESUtil.encrypt(source, AwsUploadUtil.getInstance().getS3DecryptKey());

        L.i("XXX", "value ---- >>> " + value);
        HttpUtil.getFaxStatus(value, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    FaxStatusModel model = (FaxStatusModel) o;
                    if (model.statusCode == 200) {
                        List<FaxStatusModel.Status> data = model.data;
                        updateFaxStatus(data);
                    }
                    setFaxData();
                } catch (Exception e) {
                    setFaxData();
                }
            }

            @Override
            public void onFail(String msg) {
                setFaxData();
            }
        });
    }

    /**
     * Decrypts the returned data with the AES key from AwsUploadUtil, caches the result so later
     * refreshes skip this request, then continues with getFaxStatus. An error or empty data shows
     * the list unchanged.
     */
    private void obtainFaxKey(String uniques) {
        HttpUtil.getFaxKey(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    FaxKeyModel model = (FaxKeyModel) o;
                    if (model.statusCode == 200 &&
                            model.data != null && !model.data.isEmpty()) {
                        String decrypt = AESUtil.decrypt(model.data, AwsUploadUtil.getInstance().getAesKey());
                        AwsUploadUtil.getInstance().setS3DecryptKey(decrypt);
                        getFaxStatus(uniques);
                    } else {
                        setFaxData();
                    }
                } catch (Exception e) {
                    setFaxData();
                }
            }

            @Override
            public void onFail(String msg) {
                setFaxData();
            }
        });
    }

    /**
     * Nested scan that matches each history item to the server entry with the same unique id. Only
     * entries that map to a final status (not 258) are written and saved, so faxes still sending
     * stay as they are and are queried again on the next refresh.
     */
    private void updateFaxStatus(List<FaxStatusModel.Status> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < mHistories.size(); i++) {
                String unique = mHistories.get(i).mUniqueId;
                for (int j = 0; j < data.size(); j++) {
                    if (unique != null && unique.equals(data.get(j).unique)) {
                        int formatStatue = formatStatue(data.get(j).status);
                        if (formatStatue != 258) {
                            mHistories.get(i).mStatus = formatStatue;
                            mHistories.get(i).mErrorMsg = data.get(j).failMsg;

                            if (data.get(j).occurred_at != null && !data.get(j).occurred_at.isEmpty()) {
                                try {
                                    // occurred_at is first read as a plain long; any string that
                                    // does not parse falls back to TimeUtils.formatFaxTime.
                                    long occurredAt = Long.parseLong(data.get(j).occurred_at);
                                    mHistories.get(i).mDeliverTime = occurredAt;
                                    L.i("XXX", "model occurred_at: " + mHistories.get(i).mDeliverTime);
                                } catch (Exception e) {
                                    mHistories.get(i).mDeliverTime = TimeUtils.formatFaxTime(data.get(j).occurred_at);
                                }
                            }

                            // Persists the updated item so the change outlives this in-memory
                            // list.
                            mHistories.get(i).save();
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared end point of the status paths; it passes the whole list, including items whose status
     * was not updated.
     */
    private void setFaxData() {
        getView().refreshFaxFinish();
        getView().hideLoadingView();
        getView().showHistory(mHistories);
    }

    @Override
    public void clickClear() {
        getView().clearInput();
    }

    @Override
    public void clickSearch() {
        getView().hideEditView();
        getView().hideSortView();
        getView().showKeyboard();
        getView().hideEditMaskView();
        getView().showCancelView();
    }

    @Override
    public void inputSearchKeyDone() {
        getView().showEditMaskView();
        getView().hideKeyboard();
    }

    /**
     * Replaces mHistories with the filtered result, so selection, sort and share act on the search
     * results until clickCancel reloads the full list.
     */
    @Override
    public void search(String query) {
        if (StringUtil.isEmpty(query)) {
            getView().hideClearView();
        } else {
            getView().showClearView();
        }
        mHistories = FaxUtils.obtainHistoryByKey(query);
        if (mHistories != null && mHistories.size() > 0) {
            getView().showSearchResult(mHistories);
        } else {
            getView().showSearchEmptyView();
        }
    }

    @Override
    public void clickSort() {
        getView().showSortTypeDialog();
    }

    @Override
    public void clickEdit() {
        mEditMode = true;
        getView().hideSearchView();
        getView().showBomOperateView();
        getView().showOperateView();
        getView().setEditMode(mEditMode);
    }

    /**
     * Restores the header views and reloads the unfiltered history, which also queries statuses
     * again.
     */
    @Override
    public void clickCancel() {
        getView().clearInput();
        getView().showEditView();
        getView().showSortView();
        getView().hideKeyboard();
        getView().showEditMaskView();
        getView().hideCancelView();
        loadHistory();
    }

    /**
     * Toggles the stored flag rather than reading the items: if checkSelect last found every item
     * selected, this clears all; otherwise, even with some items selected, it selects all.
     * checkSelect then updates the buttons and rewrites mSelectAll.
     */
    @Override
    public void clickSelectAll() {
        if (mHistories == null || mHistories.size() <= 0) return;
        mSelectAll = !mSelectAll;
        for (int i = 0; i < mHistories.size(); i++) {
            mHistories.get(i).isSelect = mSelectAll;
        }
        getView().notifySelectChange();
        if (mSelectAll) {
            getView().setSelectAll();
        } else {
            getView().setDeselectAll();
        }
        checkSelect();
    }

    /**
     * Leaves edit mode and clears every selection; through checkSelect this also disables the
     * send, share and delete buttons.
     */
    @Override
    public void clickDone() {
        mEditMode = false;
        getView().showSearchView();
        getView().hideBomOperateView();
        getView().hideOperateView();
        getView().setEditMode(mEditMode);
        resetSelectStatus();
    }

    /**
     * Takes the first selected item, and checkSelect enables send only when exactly one item is
     * selected. Edit mode is closed before the temporary copy for the send screen is made.
     */
    @Override
    public void clickSend() {
        if (mHistories == null) return;
        FaxLite selectHistory = null;
        for (int i = 0; i < mHistories.size(); i++) {
            if (mHistories.get(i).isSelect) {
                selectHistory = mHistories.get(i);
                break;
            }
        }
        if (selectHistory != null) {
            clickDone();
            FaxUtils.createTempHistory(selectHistory);
            getView().start2EditSend();
        }
    }

    /**
     * Builds a PDF on the io scheduler from the first selected item's cover image, if one was
     * added, followed by each document's obtainLumPath, then shows the share dialog on the main
     * thread. With no paths nothing is emitted, and onComplete still closes edit mode and hides
     * the loading view.
     */
    @Override
    public void clickShare() {
        if (mHistories == null || mHistories.size() <= 0) return;
        getView().showLoad();
        Observable.create(emitter -> {
            String uniqueId = null;
            List<String> paths = null;
            for (int i = 0; i < mHistories.size(); i++) {
                FaxLite history = mHistories.get(i);
                if (!history.isSelect) continue;
                uniqueId = history.mUniqueId;
                // The cover path, when present, goes first in the path list, ahead of the
                // documents.
                if (history.isAddedCover()) {
                    paths = new ArrayList<>();
                    paths.add(history.mCoverPath);
                }
                List<DocumentLite> documents = history.mDocuments;
                if (documents != null && documents.size() > 0) {
                    if (paths == null) paths = new ArrayList<>();
                    for (int j = 0; j < documents.size(); j++) {
                        paths.add(documents.get(j).obtainLumPath());
                    }
                }
                // Only the first selected item is shared.
                break;
            }
            if (paths != null) {
                String pdfPath = PDFUtil.imgTransformPdf(paths, uniqueId);
                Thread.sleep(150);
                emitter.onNext(pdfPath);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        String path = (String) o;
                        getView().showShareDialog(path);
                    }

                    @Override
                    public void onComplete() {
                        clickDone();
                        getView().hideLoad();
                    }
                });
    }

    /**
     * Only shows the confirmation dialog, or a toast when nothing is selected; delete() does the
     * removal.
     */
    @Override
    public void clickDelete() {
        if (mHistories == null || mHistories.size() <= 0) return;
        boolean noneSelected = true;
        for (int i = 0; i < mHistories.size(); i++) {
            if (mHistories.get(i).isSelect) {
                noneSelected = false;
                break;
            }
        }
        if (noneSelected) {
            T.showShort("Please select the fax to delete");
            return;
        }
        getView().showDeleteTipDialog();
    }

    /**
     * Out-of-range positions are ignored. In edit mode a tap toggles that row and refreshes the
     * buttons; otherwise the item is passed to FaxUtils.setSelectHistory before details open.
     */
    @Override
    public void clickItem(int position) {
        if (mHistories == null || mHistories.size() <= 0) return;
        if (position >= 0 && position < mHistories.size()) {
            if (mEditMode) {
                boolean isSelect = mHistories.get(position).isSelect;
                mHistories.get(position).isSelect = !isSelect;
                getView().notifyItemChange(position);

                checkSelect();
            } else {
                FaxUtils.setSelectHistory(mHistories.get(position));
                getView().start2Details();
            }
        }
    }

    /**
     * Returns true when the back press was used to leave edit mode, and false so the caller
     * handles it otherwise.
     */
    @Override
    public boolean handlerBack() {
        if (mEditMode) {
            clickDone();
            return true;
        }
        return false;
    }

    @Override
    public void refreshFaxStatus() {
        queryFaxStatus();
    }

    /**
     * The list is not reloaded here; handlerDeleteHistoryEvent refreshes the screen when the
     * delete event arrives.
     */
    @Override
    public void delete() {
        FaxUtils.deleteHistory();
    }

    /**
     * Hands mHistories to FaxUtils.sort, which returns nothing, then asks the view to redraw all
     * rows.
     */
    @Override
    public void sortByType(int type) {
        L.i("XXX", "sort type: " + type);
        FaxUtils.sort(mHistories, type);
        getView().notifySelectChange();
    }

    @Override
    public void clickShowRateDialog() {
        getView().showRateGuideDialog();
    }

    @Override
    public void clickShowContactUsDialog() {
        getView().showContactUsDialog();
    }

    private void resetSelectStatus() {
        if (mHistories != null && mHistories.size() > 0) {
            for (int i = 0; i < mHistories.size(); i++) {
                mHistories.get(i).isSelect = false;
            }

            checkSelect();
        }
    }

    /**
     * Derives the button state from the selected count. With 0 selected every button is off; with
     * 1, delete, send and share are on; with 3 of 5, only delete is on. mSelectAll becomes true
     * only when the count equals the list size, and a null or empty list changes nothing.
     */
    private void checkSelect() {
        if (mHistories != null && mHistories.size() > 0) {
            int selectNumber = 0;
            for (int i = 0; i < mHistories.size(); i++) {
                if (mHistories.get(i).isSelect) {
                    selectNumber++;
                }
            }

            if (selectNumber > 0) {
                getView().setDeleteBtnEnable();
            } else {
                getView().setDeleteBtnDisable();
            }

            if (selectNumber == 1) {
                getView().setSendBtnEnable();
                getView().setShareBtnEnable();
            } else {
                getView().setSendBtnDisable();
                getView().setShareBtnDisable();
            }

            mSelectAll = selectNumber == mHistories.size();
            if (mSelectAll) {
                getView().setSelectAll();
            } else {
                getView().setDeselectAll();
            }
        }
    }

    /**
     * Joins ids with commas, so ["a","b","c"] gives "a,b,c" and an empty list gives "". A comma
     * goes before each id once the query is no longer empty.
     */
    private String obtainStrByList(List<String> unique) {
        String query = "";
        if (unique == null || unique.size() <= 0) {
            return query;
        }
        for (String path : unique) {
            if (!TextUtils.isEmpty(query)) {
                query += ",";
            }
            query += path;
        }
        return query;
    }

    // Maps a server status to the local one: 259 failed, 260 delivered, 258 still sending
    public static int formatStatue(String status) {
        int i;
        // Works in two steps: names map to intermediate codes, then the codes are grouped.
        // "queued", "sending" and any unknown name all land on 258, and a null status throws
        // NullPointerException from the string switch.
        switch (status) {
            case "queued":
                i = 3;
                break;
            case "sending":
                i = 4;
                break;
            case "failed":
                i = 1;
                break;
            case "sendFail":
                i = 0;
                break;
            case "delivered":
                i = 2;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
            case 1:
                return 259;
            case 2:
                return 260;
            default:
                return 258;
        }
    }

    /**
     * Reloads the history whenever a SaveHistoryEvent is posted, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerSaveHistoryEvent(SaveHistoryEvent event) {
        loadHistory();
    }

    /**
     * Leaves edit mode before reloading so selection flags and buttons are reset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerDeleteHistoryEvent(DeleteHistoryEvent event) {
        clickDone();
        loadHistory();
    }

    /**
     * Acts only when event.mHistorySend is true, and shows the evaluate dialog after 500 ms when
     * RateGuideUtil.sendFaxShowRate allows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerDraftSendSuccessEvent(DraftSendSuccessEvent event) {
        if (!event.mHistorySend) return;

        if (RateGuideUtil.sendFaxShowRate()) {
            HandlerUtils.postRunnable(() -> {
                getView().showEvaluateDialog();
            }, 500);
        }
    }

    /**
     * Unregisters before the base cleanup so no later event reaches this presenter.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
