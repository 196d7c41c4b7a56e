/*
 * Declares the contract between the fax history presenter and its screen. IPresenter takes user
 * actions and lifecycle calls, while IView exposes the show and hide toggles, button states, list
 * refreshes, navigation and dialogs the presenter drives. The emptyView constant implements every
 * IView method as a no-op and returns null from getMvpControl; HistoryFaxPresenter returns it from
 * getEmptyView.
 */
package com.seldevo.fax.ui.history;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;
import com.seldevo.fax.db.FaxLite;

import java.util.List;

public interface IHistoryFaxControl {

    /**
     * In HistoryFaxPresenter, loadPage is the call that registers for events and loads the list,
     * so it comes before the click handlers.
     */
    interface IPresenter extends ILifeCircle {
        void loadPage();

        void clickClear();

        void clickSearch();

        void inputSearchKeyDone();

        /**
         * Called with the current search text; an empty query still runs a lookup and hides the
         * clear button.
         */
        void search(String query);

        void clickSort();

        void clickEdit();

        void clickCancel();

        void clickSelectAll();

        void clickDone();

        void clickSend();

        void clickShare();

        void clickDelete();

        void clickItem(int position);

        /**
         * True means the back press was consumed by leaving edit mode.
         */
        boolean handlerBack();

        /**
         * Queries statuses again for faxes still sending, using the current list without reloading
         * it from storage.
         */
        void refreshFaxStatus();

        /**
         * Performs the removal itself, whereas clickDelete only leads to showDeleteTipDialog.
         */
        void delete();

        /**
         * type is the sort type passed unchanged to FaxUtils.sort.
         */
        void sortByType(int type);

        void clickShowRateDialog();

        void clickShowContactUsDialog();
    }

    interface IView extends IMvpView {
        void hideLoadingView();

        void hideEmptyView();

        void showEmptyView();

        /**
         * Receives the presenter's own list object, the same one later selection and sort calls
         * change.
         */
        void showHistory(List<FaxLite> data);

        void refreshFaxFinish();

        void clearInput();

        void hideSearchView();

        void showSearchView();

        void showClearView();

        void hideClearView();

        void showEditView();

        void hideEditView();

        void showCancelView();

        void hideCancelView();

        void showEditMaskView();

        void hideEditMaskView();

        void showSortView();

        void hideSortView();

        void showKeyboard();

        void hideKeyboard();

        void showSortTypeDialog();

        void showSearchEmptyView();

        void showSearchResult(List<FaxLite> data);

        /**
         * Given true by clickEdit and false by clickDone.
         */
        void setEditMode(boolean mode);

        void setSelectAll();

        void setDeselectAll();

        void setSendBtnEnable();

        void setSendBtnDisable();

        void setShareBtnEnable();

        void setShareBtnDisable();

        void setDeleteBtnEnable();

        void setDeleteBtnDisable();

        void showOperateView();

        void hideOperateView();

        void showBomOperateView();

        void hideBomOperateView();

        void showDeleteTipDialog();

        /**
         * Redraws one row after its selection toggles, while notifySelectChange redraws all rows
         * after select-all or sort.
         */
        void notifyItemChange(int position);

        void notifySelectChange();

        /**
         * Opens details for the item last passed to FaxUtils.setSelectHistory.
         */
        void start2Details();

        void start2EditSend();

        void showLoad();

        void hideLoad();

        /**
         * path is the PDF path produced by the share task.
         */
        void showShareDialog(String path);

        void showEvaluateDialog();

        void showRateGuideDialog();

        void showContactUsDialog();
    }

    /**
     * Single shared no-op instance with no state; since getMvpControl returns null, nothing should
     * expect a control from it.
     */
    IView emptyView = new IView() {
        @Override
        public MvpControl getMvpControl() {
            return null;
        }

        @Override
        public void hideLoadingView() {
        }

        @Override
        public void hideEmptyView() {
        }

        @Override
        public void showEmptyView() {
        }

        @Override
        public void showHistory(List<FaxLite> data) {
        }

        @Override
        public void refreshFaxFinish() {
        }

        @Override
        public void clearInput() {
        }

        @Override
        public void hideSearchView() {
        }

        @Override
        public void showSearchView() {
        }

        @Override
        public void showClearView() {
        }

        @Override
        public void hideClearView() {
        }

        @Override
        public void showEditView() {
        }

        @Override
        public void hideEditView() {
        }

        @Override
        public void showCancelView() {
        }

        @Override
        public void hideCancelView() {
        }

        @Override
        public void showEditMaskView() {
        }

        @Override
        public void hideEditMaskView() {
        }

        @Override
        public void showSortView() {
        }

        @Override
        public void hideSortView() {
        }

        @Override
        public void showKeyboard() {
        }

        @Override
        public void hideKeyboard() {
        }

        @Override
        public void showSortTypeDialog() {
        }

        @Override
        public void showSearchEmptyView() {
        }

        @Override
        public void showSearchResult(List<FaxLite> data) {
        }

        @Override
        public void setEditMode(boolean mode) {
        }

        @Override
        public void setSelectAll() {
        }

        @Override
        public void setDeselectAll() {
        }

        @Override
        public void setSendBtnEnable() {
        }

        @Override
        public void setSendBtnDisable() {
        }

        @Override
        public void setShareBtnEnable() {
        }

        @Override
        public void setShareBtnDisable() {
        }

        @Override
        public void setDeleteBtnEnable() {
        }

        @Override
        public void setDeleteBtnDisable() {
        }

        @Override
        public void showOperateView() {
        }

        @Override
        public void hideOperateView() {
        }

        @Override
        public void showBomOperateView() {
        }

        @Override
        public void hideBomOperateView() {
        }

        @Override
        public void showDeleteTipDialog() {
        }

        @Override
        public void notifyItemChange(int position) {
        }

        @Override
        public void notifySelectChange() {
        }

        @Override
        public void start2Details() {
        }

        @Override
        public void start2EditSend() {
        }

        @Override
        public void showLoad() {
        }

        @Override
        public void hideLoad() {
        }

        @Override
        public void showShareDialog(String path) {
        }

        @Override
        public void showEvaluateDialog() {
        }

        @Override
        public void showRateGuideDialog() {
        }

        @Override
        public void showContactUsDialog() {
        }
    };
}
