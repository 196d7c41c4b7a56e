/*
 * Defines the contract between the drafts screen and its presenter. IView lists what the presenter
 * can do to the screen: toggle the search, edit, sort and operate areas, enable or disable the
 * send, share and delete buttons, refresh list rows and open dialogs. IPresenter lists the user
 * actions and lifecycle calls the screen forwards to the presenter. emptyView is an IView whose
 * every method does nothing, and DraftsFaxPresenter returns it from getEmptyView.
 */
package com.seldevo.fax.ui.drafts;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;
import com.seldevo.fax.db.FaxLite;

import java.util.List;

/**
 * @description 草稿传真界面
 */
public interface IDraftsFaxControl {
    /**
     * View 层
     */
    interface IView extends IMvpView {
        /**
         * 显示取消按钮
         */
        void showCancel();

        /**
         * 隐藏取消按钮
         */
        void hideCancel();

        /**
         * 清空输入框
         */
        void clearInput();

        /**
         * 显示清空输入框
         */
        void showClearInput();

        /**
         * 显示搜索遮罩
         */
        void showSearchMask();

        /**
         * 隐藏搜索遮罩
         */
        void hideSearchMask();

        /**
         * 显示键盘
         */
        void showKeyboard();

        /**
         * 隐藏键盘
         */
        void hideKeyboard();

        /**
         * 隐藏清空输入框
         */
        void hideClearInput();

        /**
         * 显示查询布局
         */
        void showSearchView();

        /**
         * 隐藏查询布局
         */
        void hideSearchView();

        /**
         * 显示无查询结果布局
         */
        void showSearchEmptyView();

        /**
         * 隐藏无数据页面
         */
        void hideEmptyView();

        /**
         * 显示无数据页面
         */
        void showEmptyView();

        /**
         * 显示草稿记录
         * @param tasks 草稿记录
         */
        void showDrafts(List<FaxLite> tasks);

        /**
         * 显示查询结果
         * @param searchResult 查询结果
         */
        void showSearchResult(List<FaxLite> searchResult);

        /**
         * 隐藏编辑按钮
         */
        void hideEditView();

        /**
         * 隐藏排序按钮
         */
        void hideSortView();

        /**
         * 显示编辑按钮
         */
        void showEditView();

        /**
         * 显示排序按钮
         */
        void showSortView();

        /**
         * 隐藏操作布局
         */
        void hideOperateView();

        /**
         * 显示操作布局
         */
        void showOperateView();

        /**
         * 隐藏底部操作布局
         */
        void hideBomOperateView();

        /**
         * 显示底部操作布局
         */
        void showBomOperateView();

        /**
         * 开始编辑草稿
         */
        void startEditDraft();

        /**
         * 设置是否是编辑模式
         * @param enable true 编辑模式
         */
        void setEditMode(boolean enable);

        /**
         * 设置发送按钮状态为不可用状态
         */
        void setSendBtnDisable();

        /**
         * 设置发送按钮状态为可用状态
         */
        void setSendBtnEnable();

        /**
         * 设置分享按钮状态为不可用状态
         */
        void setShareBtnDisable();

        /**
         * 设置分享按钮状态为可用状态
         */
        void setShareBtnEnable();

        /**
         * 设置删除按钮状态为不可用状态
         */
        void setDeleteBtnDisable();

        /**
         * 设置删除按钮状态为可用状态
         */
        void setDeleteBtnEnable();

        /**
         * 设置全选为全不选状态
         */
        void setDeselectAll();

        /**
         * 设置全选状态
         */
        void setSelectAll();

        /**
         * 显示分享弹窗
         * @param pdfFilePath PDF文件地址
         */
        void showShareDialog(String pdfFilePath);

        /**
         * 通知列表选择状态改变
         */
        void notifySelectChange();

        /**
         * 通知列表状态改变(指定下标)
         * @param position 列表元素下标
         */
        void notifyItemChange(int position);

        /**
         * 显示删除提示框
         */
        void showDeleteTipDialog();

        /**
         * 显示加载框
         */
        void showLoad();

        /**
         * 隐藏加载框
         */
        void hideLoad();

        /**
         * 显示评价弹窗
         */
        void showEvaluateDialog();

        /**
         * 显示排序弹窗
         */
        void showSortDialog();

        /**
         * 显示评分引导弹窗
         */
        void showRateGuideDialog();

        /**
         * 显示联系我们弹窗
         */
        void showContactUsDialog();
    }

    /**
     * Presenter 层
     */
    interface IPresenter extends ILifeCircle {
        /**
         * 加载界面数据
         */
        void loadPage();

        /**
         * 单击查询
         */
        void clickSearch();

        /**
         * 单击取消
         */
        void clickCancel();

        /**
         * 输入框触发Done事件
         */
        void inputSearchKeyDone();

        /**
         * 查询
         * @param key 检索关键字
         */
        void search(String key);

        /**
         * 单击清空输入框
         */
        void clickClear();

        /**
         * 点击排序
         */
        void clickSort();

        /**
         * 单击编辑
         */
        void clickEdit();

        /**
         * 单击完成
         */
        void clickDone();

        /**
         * 列表单击事件
         * @param position 列表元素下标
         */
        void clickItem(int position);

        /**
         * 单击全选
         */
        void clickSelectAll();

        /**
         * 单击发送
         */
        void clickSend();

        /**
         * 单击分享
         */
        void clickShare();

        /**
         * 单击删除
         */
        void clickDelete();

        /**
         * 删除选中草稿
         */
        void deleteSelect();

        /**
         * 处理返回事件
         * @return true(消费), false(不消费)
         */
        boolean handlerBack();

        /**
         * 根据类型排序
         * @param type 排序类型
         */
        void sortByType(int type);

        /**
         * 展示评分框
         */
        void clickShowRateDialog();

        /**
         * 展示联系我们
         */
        void clickShowContactUsDialog();
    }

    /**
     * Shared instance with an empty body for every IView method. Any presenter call routed to it,
     * such as checkSelect's button updates, hideLoad after a background share or delete, or a
     * delayed showEvaluateDialog, has no effect and raises no error.
     */
    IView emptyView = new IView() {
        // Paired with hideCancel. clickSearch shows the cancel button and clickCancel hides it.
        // Neither has any effect here.
        @Override
        public void showCancel() {
            // 空实现
        }

        @Override
        public void hideCancel() {
            // 空实现
        }

        // clickCancel and clickClear call this to empty the search box. Here the input is left
        // untouched.
        @Override
        public void clearInput() {
            // 空实现
        }

        // search decides between this and hideClearInput based on whether the keyword is empty.
        // Here neither does anything.
        @Override
        public void showClearInput() {
            // 空实现
        }

        @Override
        public void hideClearInput() {
            // 空实现
        }

        @Override
        public void hideSearchMask() {
            // 空实现
        }

        // The keyboard calls made by clickSearch, clickCancel and inputSearchKeyDone are ignored
        // here.
        @Override
        public void showKeyboard() {
            // 空实现
        }

        @Override
        public void hideKeyboard() {
            // 空实现
        }

        @Override
        public void showSearchMask() {
            // 空实现
        }

        @Override
        public void showSearchView() {
            // 空实现
        }

        @Override
        public void hideSearchView() {
            // 空实现
        }

        // search calls this when FaxUtils finds no match. Here no empty-result layout appears.
        @Override
        public void showSearchEmptyView() {
            // 空实现
        }

        @Override
        public void hideEmptyView() {
            // 空实现
        }

        // loadDrafts calls this when the list is empty, and hideEmptyView when it is not. Both do
        // nothing here.
        @Override
        public void showEmptyView() {
            // 空实现
        }

        @Override
        public void hideEditView() {
            // 空实现
        }

        // Receives the same list object the presenter keeps in mDrafts. Here it is not stored or
        // shown.
        @Override
        public void showSearchResult(List<FaxLite> tasks) {
            // 空实现
        }

        @Override
        public void hideSortView() {
            // 空实现
        }

        @Override
        public void showEditView() {
            // 空实现
        }

        @Override
        public void showSortView() {
            // 空实现
        }

        // clickItem and clickSend call this after FaxUtils.setEditDraft. Here no editor opens, so
        // onResume has nothing changed to refresh.
        @Override
        public void startEditDraft() {
            // 空实现
        }

        // clickEdit and clickDone pass the presenter's current edit flag. Here the flag is
        // dropped, while the presenter still tracks the mode itself.
        @Override
        public void setEditMode(boolean enable) {
            // 空实现
        }

        @Override
        public void showDrafts(List<FaxLite> drafts) {
            // 空实现
        }

        @Override
        public void hideOperateView() {
            // 空实现
        }

        @Override
        public void showOperateView() {
            // 空实现
        }

        @Override
        public void hideBomOperateView() {
            // 空实现
        }

        @Override
        public void showBomOperateView() {
            // 空实现
        }

        // All six button-state methods are empty here. The presenter's own selection flags in
        // mDrafts still change as usual.
        @Override
        public void setSendBtnDisable() {
            // 空实现
        }

        @Override
        public void setSendBtnEnable() {
            // 空实现
        }

        @Override
        public void setShareBtnDisable() {
            // 空实现
        }

        @Override
        public void setShareBtnEnable() {
            // 空实现
        }

        @Override
        public void setDeleteBtnDisable() {
            // 空实现
        }

        @Override
        public void setDeleteBtnEnable() {
            // 空实现
        }

        @Override
        public void setDeselectAll() {
            // 空实现
        }

        @Override
        public void setSelectAll() {
            // 空实现
        }

        // Called from the share observer's onNext with the generated PDF path. Here that path is
        // ignored.
        @Override
        public void showShareDialog(String pdfFilePath) {
            // 空实现
        }

        // sortByType and clickSelectAll call this to redraw every row, while notifyItemChange
        // redraws one row. Both do nothing here.
        @Override
        public void notifySelectChange() {
            // 空实现
        }

        @Override
        public void notifyItemChange(int position) {
            // 空实现
        }

        // clickDelete calls this once at least one draft is selected. Since no dialog opens,
        // deleteSelect is never reached through this view.
        @Override
        public void showDeleteTipDialog() {
            // 空实现
        }

        // Paired with hideLoad around the io work in clickShare and deleteSelect. No loading
        // dialog appears here.
        @Override
        public void showLoad() {
            // 空实现
        }

        @Override
        public void hideLoad() {
            // 空实现
        }

        // Posted with a 500 ms delay after a send-success event when RateGuideUtil allows it. Here
        // nothing is shown.
        @Override
        public void showEvaluateDialog() {
            // 空实现
        }

        @Override
        public void showSortDialog() {
            // 空实现
        }

        @Override
        public void showRateGuideDialog() {
            // 空实现
        }

        @Override
        public void showContactUsDialog() {
            // 空实现
        }

        // Returns null instead of an MvpControl, so any caller that asks this view for its control
        // gets null.
        @Override
        public MvpControl getMvpControl() {
            return null;
        }
    };
}
