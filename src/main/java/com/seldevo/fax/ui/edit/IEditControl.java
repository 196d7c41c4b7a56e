/*
 * Defines the contract between the page editor screen and its logic: EditActivity implements IView
 * and EditPresenter implements IPresenter. emptyView is a do-nothing IView that EditPresenter
 * returns from getEmptyView, so calls made on it have no effect.
 */
package com.seldevo.fax.ui.edit;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;

import java.util.List;

public interface IEditControl
{
    /**
     * Commands the presenter sends to the screen; loadPage calls initViews and serViewListener
     * before showDocuments and setCurrentIndex.
     */
    interface IView extends IMvpView
    {
        /**
         * 初始化View
         */
        void initViews();

        /**
         * 设置View监听器
         */
        void serViewListener();

        /**
         * 更换Filter标签
         */
        void selectFilterStyle(int index);

        /**
         * 加载ViewPage
         */
        void showDocuments(List<Fragment> fragmentList);

        /**
         * 选中当前页面
         */
        void setCurrentIndex(int currentIndex);

        /**
         * 设置页码
         */
        void setIndexText(String indexText);

        /**
         * 开始裁剪
         */
        void startToCrop(int position);

        /**
         * 显示删除对话框
         */
        void showDeleteDialog();

        /**
         * 跳转到签名页
         */
        void startToSign();

        /**
         * 从ViewPager删除当前页面
         */
        void deleteCurrentItem(Fragment delete);

        /**
         * 加载对话框
         */
        void showLoad();

        /**
         * 隐藏加载对话框
         */
        void hideLoad();

        /**
         * 结束当前界面
         */
        void finishThis();
    }

    /**
     * Every method is empty and getMvpControl returns null, so the instance holds no state and one
     * shared constant is enough.
     */
    IView emptyView = new IView()
    {
        @Override
        public MvpControl getMvpControl()
        {
            return null;
        }

        @Override
        public void initViews()
        {

        }

        @Override
        public void serViewListener()
        {

        }

        @Override
        public void selectFilterStyle(int index)
        {

        }

        @Override
        public void showDocuments(List<Fragment> fragmentList)
        {

        }

        @Override
        public void setCurrentIndex(int currentIndex)
        {

        }

        @Override
        public void setIndexText(String indexText)
        {

        }

        @Override
        public void startToCrop(int position)
        {

        }

        @Override
        public void showDeleteDialog()
        {

        }

        @Override
        public void startToSign()
        {

        }

        @Override
        public void deleteCurrentItem(Fragment delete)
        {

        }

        @Override
        public void showLoad()
        {

        }

        @Override
        public void hideLoad()
        {

        }

        @Override
        public void finishThis()
        {

        }
    };

    /**
     * Click and paging methods are called from EditActivity, and delete only from the delete
     * dialog's callback.
     */
    interface IPresenter
            extends ILifeCircle
    {
        /**
         * 加载界面
         */
        void loadPage(Intent intent);

        /**
         * 设置Filter标签
         */
        void setFilterStyle(int index);

        /**
         * 选中当前页面
         */
        void selectPageIndex(int index);

        /**
         * 点击取消
         */
        void clickCancel();

        /**
         * 点击确定
         */
        void clickDone();

        /**
         * 开始裁剪 -> 跳转到裁剪页面
         */
        void clickCrop();

        /**
         * 开始签名 -> 跳转到签名页面
         */
        void clickSign();

        /**
         * 弹出删除对话框
         */
        void clickDelete();

        /**
         * 删除页面
         */
        void delete();
    }
}
