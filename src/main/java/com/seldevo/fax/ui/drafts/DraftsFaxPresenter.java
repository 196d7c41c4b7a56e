/*
 * Runs the drafts screen. It holds the draft list read from FaxUtils and has an edit mode in which
 * tapping a row toggles that draft's isSelect flag instead of opening it. checkSelect keeps the
 * send, share, delete and select-all controls in step with how many drafts are selected. loadPage
 * has to run first, because it registers this presenter on EventBus and loads the list. Save,
 * delete and send-success events then reload the list on the main thread, and onDestroy
 * unregisters. Share and delete do their file work on an io thread, show a loading dialog while
 * they run and report back on the main thread.
 */
package com.seldevo.fax.ui.drafts;

import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.common.observer.SimpleObserver;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.utils.T;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.event.DeleteDraftEvent;
import com.seldevo.fax.event.DraftSendSuccessEvent;
import com.seldevo.fax.event.SaveDraftEvent;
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

/**
 * @description 草稿传真界面 Presenter
 */
public class DraftsFaxPresenter extends BaseMvpPresenter<IDraftsFaxControl.IView> implements IDraftsFaxControl.IPresenter {

    /**编辑模式*/
    private boolean mEditMode;
    /**是否全选*/
    private boolean mSelectAll;
    /**
     * The list on screen. loadDrafts and search both replace it, so after a search, selecting,
     * sending, sharing and deleting all work on the search results rather than on every draft. The
     * click handlers treat null or empty as no data and return early.
     */
    private List<FaxLite> mDrafts;

    /**
     * Index of the draft last opened for editing, or -1 when there is none. clickItem sets it
     * outside edit mode, and clickSend sets it to the first selected row. onResume uses it to
     * refresh just that row after the editor closes, then resets it.
     */
    private int mSelectIndex = -1;
    
    public DraftsFaxPresenter(IDraftsFaxControl.IView view) {
        super(view);
    }

    /**
     * Hands the base presenter the shared no-op view from IDraftsFaxControl. Every method of that
     * view is empty, so calls on it do nothing.
     */
    @Override
    protected IDraftsFaxControl.IView getEmptyView() {
        return IDraftsFaxControl.emptyView;
    }

    /**
     * Registration comes before loading so that draft events are received from the start. All
     * three action buttons start disabled because no draft is selected yet.
     */
    @Override
    public void loadPage() {
        registerEvent();
        // 加载草稿记录
        loadDrafts();
        // 加载默认控件状态(默认不可点击)
        getView().setSendBtnDisable();
        getView().setShareBtnDisable();
        getView().setDeleteBtnDisable();
    }

    @Override
    public void clickSearch() {
        // 显示页面
        getView().showCancel();
        getView().hideSearchMask();
        getView().hideEditView();
        getView().hideSortView();
        getView().showKeyboard();
    }

    @Override
    public void clickCancel() {
        // 隐藏页面
        getView().clearInput();
        getView().hideCancel();
        getView().showSearchMask();
        getView().showEditView();
        getView().showSortView();
        getView().hideKeyboard();
    }

    @Override
    public void inputSearchKeyDone() {
        // 隐藏页面
        getView().showSearchMask();
        getView().hideKeyboard();
    }

    /**
     * The clear button is shown only when the keyword is non-empty.
     */
    @Override
    public void search(String keyword) {
        // 检索文本为空，隐藏清理按钮
        if (StringUtil.isEmpty(keyword)) {
            getView().hideClearInput();
        } else {
            getView().showClearInput();
        }

        // The matches replace mDrafts. Any later selection or action therefore applies to these
        // results, until loadDrafts runs again after a save, delete or send event.
        mDrafts = FaxUtils.obtainDraftsByKey(keyword);
        if (mDrafts != null && mDrafts.size() > 0) {
            getView().showSearchResult(mDrafts);
        } else {
            // 无匹配结果
            getView().showSearchEmptyView();
        }
    }

    @Override
    public void clickClear() {
        getView().clearInput();
    }

    @Override
    public void clickEdit() {
        mEditMode = true;
        // 显示页面
        getView().showBomOperateView();
        getView().hideSearchView();
        getView().showOperateView();
        getView().setEditMode(mEditMode);
    }

    @Override
    public void clickDone() {
        mEditMode = false;
        // 隐藏页面
        getView().hideBomOperateView();
        getView().showSearchView();
        getView().hideOperateView();
        getView().setEditMode(mEditMode);
        // 重置选中状态
        resetSelectStatus();
    }

    /**
     * Out-of-range positions and an empty list are ignored.
     */
    @Override
    public void clickItem(int position) {
        // 当前无数据
        if (mDrafts == null || mDrafts.size() <= 0) return;
        // 下标越界
        if (position < 0 || position >= mDrafts.size()) return;
        // In edit mode a tap only flips the row's selection and refreshes button states. It does
        // not open the draft.
        if (mEditMode) {
            boolean select = mDrafts.get(position).isSelect;
            mDrafts.get(position).isSelect = !select;
            getView().notifyItemChange(position);

            // 检查选择状态
            checkSelect();
            return;
        }
        // Remembered so that onResume can refresh this row once the user returns from the edit
        // screen.
        mSelectIndex = position;
        // 草稿文件被点击, 修改文件, 跳转修改界面
        FaxUtils.setEditDraft(mDrafts.get(position));
        getView().startEditDraft();
    }

    /**
     * Flips every draft to the new mSelectAll value. checkSelect then recomputes mSelectAll from
     * the real count. For example, with 3 drafts, toggling on gives a count of 3, so select-all
     * stays on and only delete is enabled, since send and share need exactly one selection.
     */
    @Override
    public void clickSelectAll() {
        // 当前无数据
        if (mDrafts == null || mDrafts.size() <= 0) return;
        // 取反
        mSelectAll = !mSelectAll;
        for (int i = 0; i < mDrafts.size(); i++) {
            mDrafts.get(i).isSelect = mSelectAll;
        }
        getView().notifySelectChange();
        // 改变控件选择状态
        if (mSelectAll) {
            getView().setSelectAll();
        } else {
            getView().setDeselectAll();
        }
        // 按选中数量更新发送、分享和删除按钮
        checkSelect();
    }

    @Override
    public void clickSort() {
        // 展示排序框
        getView().showSortDialog();
    }

    /**
     * Sorts mDrafts in place through FaxUtils.sort, then redraws the whole list with
     * notifySelectChange.
     */
    @Override
    public void sortByType(int type) {
        L.i("XXX", "sort type: " + type);
        FaxUtils.sort(mDrafts, type);
        getView().notifySelectChange();
    }

    /**
     * Opens the first selected draft in the editor. checkSelect enables this button only when
     * exactly one draft is selected.
     */
    @Override
    public void clickSend() {
        // 当前无数据
        if (mDrafts == null || mDrafts.size() <= 0) return;

        mSelectIndex = -1;

        for (int i = 0; i < mDrafts.size(); i++) {
            if (mDrafts.get(i).isSelect) {
                mSelectIndex = i;
                break;
            }
        }

        // When no flag is set, the loop leaves mSelectIndex at -1 and nothing opens.
        if (mSelectIndex == -1) return;

        // 草稿文件被点击, 修改文件, 跳转修改界面
        FaxUtils.setEditDraft(mDrafts.get(mSelectIndex));
        getView().startEditDraft();

        // 处理点击完成事件
        HandlerUtils.postRunnable(this::clickDone, 300);
    }

    @Override
    public void clickShare() {
        // 当前无数据
        if (mDrafts == null || mDrafts.size() <= 0) return;

        // 显示进度框
        getView().showLoad();
        // Builds an image path list from the first selected draft: its cover path first, if a
        // cover was added, then each document's obtainLumPath in order. PDFUtil turns that list
        // into a PDF named by the draft's mUniqueId. For example, a draft with a cover and two
        // documents gives three paths, with the cover first.
        Observable.create(emitter -> {
            List<String> mSelectFilePath = null;
            String mSelectFileName = null;
            for (int i = 0; i < mDrafts.size(); i++) {
                // 未被选中, 继续检查
                FaxLite mDraft = mDrafts.get(i);
                if (!mDraft.isSelect) continue;
                // 设置文件名(原草稿的uuid)
                mSelectFileName = mDraft.mUniqueId;

                // 是否包含封面
                if (mDraft.isAddedCover()) {
                    mSelectFilePath = new ArrayList<>();
                    mSelectFilePath.add(mDraft.mCoverPath);
                }

                // 是否包含文件
                List<DocumentLite> documents = mDraft.mDocuments;
                if (documents != null && documents.size() > 0) {
                    if (mSelectFilePath == null) mSelectFilePath = new ArrayList<>();
                    for (int n = 0; n<documents.size(); n++) {
                        mSelectFilePath.add(documents.get(n).obtainLumPath());
                    }
                }
                // 找到选中草稿, 结束循环
                break;
            }
            // If nothing is selected, or the selected draft has no cover and no documents, nothing
            // is emitted. In that case no share dialog appears, and only the completion steps run.
            if (mSelectFilePath != null) {
                // 生成PDF文件
                String pdfFilePath = PDFUtil.imgTransformPdf(mSelectFilePath, mSelectFileName);
                // 延时150
                Thread.sleep(150);
                emitter.onNext(pdfFilePath);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onNext(Object object) {
                        // The cast is needed because Observable.create here is untyped. The only
                        // value ever emitted is the PDF path string.
                        String pdfFilePath = (String) object;
                        getView().showShareDialog(pdfFilePath);
                    }

                    @Override
                    public void onComplete() {
                        // 处理点击完成事件
                        HandlerUtils.postRunnable(() -> clickDone(), 200);
                        // 隐藏进度框
                        getView().hideLoad();
                    }

                    // A failed conversion ends the same way, without the share dialog.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onComplete();
                    }
                });
    }

    /**
     * Only asks for confirmation. The deletion itself happens in deleteSelect once the dialog is
     * confirmed.
     */
    @Override
    public void clickDelete() {
        // 当前无数据
        if (mDrafts == null || mDrafts.size() <= 0) return;

        // 检查是否有选中草稿, 没有则不进行删除
        int mSelectSize = 0;
        for (int i = 0; i < mDrafts.size(); i++) {
            if (mDrafts.get(i).isSelect) mSelectSize++;
        }

        // 无选中的草稿
        if (mSelectSize <= 0) {
            // Shows a toast and returns when no draft is selected, without opening the dialog.
            T.showShort("Please select a draft to delete");
            return;
        }

        getView().showDeleteTipDialog();
    }

    @Override
    public void deleteSelect() {
        // 当前无数据
        if (mDrafts == null || mDrafts.size() <= 0) return;

        // 显示加载框
        getView().showLoad();

        // 后台删除草稿
        Observable.create(emitter -> {
            FaxUtils.deleteDraft();
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onComplete() {
                        getView().hideLoad();
                    }
                });
    }

    /**
     * Returns true to consume the back press only in edit mode, which it leaves through clickDone.
     * Otherwise it returns false so the caller handles back as usual.
     */
    @Override
    public boolean handlerBack() {
        // 编辑模式, 关闭编辑模式
        if (mEditMode) {
            clickDone();
            return true;
        }
        return false;
    }

    @Override
    public void clickShowRateDialog() {
        getView().showRateGuideDialog();
    }

    @Override
    public void clickShowContactUsDialog() {
        // 联系我们
        getView().showContactUsDialog();
    }


    /**
     * 加载草稿记录
     */
    private void loadDrafts() {
        // Replaces mDrafts, which drops any search results and selection flags held in the old
        // list. With no drafts, only the empty view is shown, and showDrafts is not called.
        mDrafts = FaxUtils.obtainDrafts();
        if (mDrafts != null && mDrafts.size() > 0) {
            // 有数据, 隐藏无数据界面
            getView().hideEmptyView();
            // 显示草稿列表
            getView().showDrafts(mDrafts);
        } else {
            // 同时显示无数据页面
            getView().showEmptyView();
        }
    }

    /**
     * 重置选中状态
     */
    private void resetSelectStatus() {
        // Clears every flag and then lets checkSelect disable the buttons. With an empty list it
        // returns before touching any button.
        if (mDrafts == null || mDrafts.size() <= 0) return;
        for (int i = 0; i < mDrafts.size(); i++) {
            mDrafts.get(i).isSelect = false;
        }
        // 检查选择状态
        checkSelect();
    }

    private void checkSelect() {
        // 处理选中状态
        if (mDrafts == null || mDrafts.size() <= 0) return;

        // Rules: delete needs at least one selected draft, and send and share need exactly one.
        // Select-all is on only when every draft is selected. For example, with 3 drafts: 1
        // selected enables all three buttons, 2 enable only delete, and 3 enable delete and turn
        // select-all on.
        int mSelectSize = 0;
        for (int i = 0; i < mDrafts.size(); i++) {
            if (mDrafts.get(i).isSelect) mSelectSize++;
        }

        // 删除按钮启用
        if (mSelectSize > 0) {
            getView().setDeleteBtnEnable();
        } else {
            // 无选中项不可点击
            getView().setDeleteBtnDisable();
        }

        // 发送和分享按钮的处理(只有一个被选中的时候才允许发送和分享)
        if (mSelectSize == 1) {
            getView().setSendBtnEnable();
            getView().setShareBtnEnable();
        } else {
            // 不是指定数量不可点击
            getView().setSendBtnDisable();
            getView().setShareBtnDisable();
        }

        // 处理全选和全选状态判断是否是全选状态
        mSelectAll = mSelectSize == mDrafts.size();
        if (mSelectAll) {
            getView().setSelectAll();
        } else {
            getView().setDeselectAll();
        }
    }

    // ==================
    // = 事件 - 注册事件 =
    // ==================

    @Override
    public void onResume() {
        // 刷新编辑过的草稿并重置下标
        if (mSelectIndex != -1) {
            // Refreshes only the row that was opened for editing, because the editor may have
            // changed it. The index is then reset so the next resume does not refresh it again.
            getView().notifyItemChange(mSelectIndex);
            mSelectIndex = -1;
        }
        super.onResume();
    }

    private void registerEvent() {
        // The isRegistered check stops a repeated loadPage from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Each event reloads the full draft list on the main thread, so a saved draft appears without
     * a manual refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerSaveDraftEvent(SaveDraftEvent event) {
        loadDrafts();
    }

    /**
     * clickDone runs first so that edit mode ends and the selection is cleared on the old list.
     * loadDrafts then replaces that list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerDeleteDraftEvent(DeleteDraftEvent event) {
        // 处理完成事件
        clickDone();
        // 删除草稿, 刷新草稿记录
        loadDrafts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerDraftSendSuccessEvent(DraftSendSuccessEvent event) {
        // Events marked mHistorySend are ignored entirely, so neither the list nor the rating
        // prompt is touched.
        if (event.mHistorySend) return;
        // RateGuideUtil decides whether to prompt. If it does, the evaluate dialog is posted 500
        // ms later, and the list is reloaded right away.
        if (RateGuideUtil.sendFaxShowRate()) {
            HandlerUtils.postRunnable(() -> getView().showEvaluateDialog(), 500);
        }
        loadDrafts();
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base class tears down, so later draft events do not reach this
        // presenter.
        unregisterEvent();
        super.onDestroy();
    }
}
