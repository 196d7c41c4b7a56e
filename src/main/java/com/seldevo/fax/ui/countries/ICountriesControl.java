/*
 * Contract for the country picker's MVP pair. IView lists each UI operation the presenter may
 * request, and IPresenter lists the user events the view forwards. emptyView is an IView that does
 * nothing, which the presenter supplies through getEmptyView.
 */
package com.seldevo.fax.ui.countries;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;
import com.seldevo.fax.model.CountryModel;

import java.util.List;

public interface ICountriesControl {

    /**
     * Every method body is empty and getMvpControl returns null, so any caller needing the control
     * object must handle null.
     */
    IView emptyView = new IView() {
        @Override
        public MvpControl getMvpControl() {
            return null;
        }

        @Override
        public void initView() {

        }

        @Override
        public void setViewListener() {

        }

        @Override
        public void showCounties(List<CountryModel> counties) {

        }

        @Override
        public void showSidebar(List<String> dataList) {

        }

        @Override
        public void scrollToPosition(int position) {

        }

        @Override
        public void showEditMaskView() {

        }

        @Override
        public void showCancelView() {

        }

        @Override
        public void showClearInputView() {

        }

        @Override
        public void hideEditMaskView() {

        }

        @Override
        public void hideCancelView() {

        }

        @Override
        public void hideClearInputView() {

        }

        @Override
        public void clearInputContent() {

        }

        @Override
        public void showKeyboard() {

        }

        @Override
        public void closeKeyboard() {

        }

        @Override
        public void setResultAndFinish(CountryModel countryModel) {

        }
    };

    /**
     * Implemented by CountriesActivity; loadPage calls initView and then setViewListener before
     * any show call, because listeners need the looked-up views.
     */
    interface IView extends IMvpView {

        /**
         * 初始化view
         */
        void initView();

        /**
         * 设置点击事件或其他监听
         */
        void setViewListener();

        /**
         * 展示国家列表
         */
        void showCounties(List<CountryModel> counties);

        /**
         * 展示国家索引
         */
        void showSidebar(List<String> dataList);

        /**
         * 滚动到指定位置
         */
        void scrollToPosition(int position);

        /**
         * 展示主蒙层
         */
        void showEditMaskView();

        /**
         * 展示取消按钮
         */
        void showCancelView();

        /**
         * 显示清除输入框按钮
         */
        void showClearInputView();

        /**
         * 隐藏主蒙层
         */
        void hideEditMaskView();

        /**
         * 隐藏取消按钮
         */
        void hideCancelView();

        /**
         * 隐藏清除输入框按钮
         */
        void hideClearInputView();

        /**
         * 清空输入框
         */
        void clearInputContent();

        /**
         * 展示键盘
         */
        void showKeyboard();

        /**
         * 关闭键盘
         */
        void closeKeyboard();

        /**
         * 设置结果并关闭页面
         */
        void setResultAndFinish(CountryModel countryModel);
    }

    /**
     * Implemented by CountriesPresenter; loadPage must come before the other events, which read
     * the list it loads. search runs on every text change, including the clears triggered by
     * clickClearInput and clickCancelSearch.
     */
    interface IPresenter extends ILifeCircle {

        /**
         * 加载页面
         */
        void loadPage();

        /**
         * 点击搜索
         */
        void clickSearch();

        /**
         * 点击取消搜索
         */
        void clickCancelSearch();

        /**
         * 搜索框点击软键盘完成按钮
         */
        void inputSearchKeyDone();

        /**
         * 点击清空输入框
         */
        void clickClearInput();

        /**
         * 输入查询关键字
         */
        void search(String keyword);

        /**
         * 选中侧边栏item
         */
        void selectSidebarItem(String selectContent);

        /**
         * 选中某一个国家
         */
        void selectItem(int position);
    }
}
