/*
 * Contract between the main screen and its presenter. The presenter drives IView to set up the
 * tabbed pager and open settings, and the view forwards clicks and page changes to IPresenter.
 * emptyView is the no-op IView that MainPresenter returns from getEmptyView; every method in it
 * does nothing and getMvpControl returns null.
 */
package com.seldevo.fax.ui.main;

import androidx.fragment.app.Fragment;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;

public interface IMainControl {

    interface IView extends IMvpView {

        void initViews();

        void initMainPager(Fragment[] fragments);

        void setTabWidth(int tabNum);

        void startToSetting();

    }

    interface IPresenter extends ILifeCircle {

        void loadPage();

        void clickSetting();

        void pageSelected(int position);

        /**
         * Returns the fragment of the tab last reported through pageSelected; MainActivity uses it
         * to decide who handles a back press.
         */
        Fragment getCurrentSelect();

    }


    IView emptyView = new IView() {

        @Override
        public MvpControl getMvpControl() {
            return null;
        }

        @Override
        public void initViews() {

        }

        @Override
        public void initMainPager(Fragment[] fragments) {

        }

        @Override
        public void setTabWidth(int tabNum) {

        }

        @Override
        public void startToSetting() {

        }
    };
}
