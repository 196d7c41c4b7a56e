/*
 * Defines the splash presenter and view contracts: the presenter's loadPage ends in one of the two
 * view navigation calls, and emptyView is a do-nothing view that SplashPresenter supplies through
 * getEmptyView.
 */
package com.seldevo.fax.ui.splash;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;

public interface ISplashControl {

    interface IPresenter extends ILifeCircle {

        void loadPage();
    }

    interface IView extends IMvpView {

        void startToMain();

        void startToGuide();
    }

    IView emptyView = new IView() {
        @Override
        public MvpControl getMvpControl() {
            return null;
        }

        @Override
        public void startToMain() {

        }

        @Override
        public void startToGuide() {

        }
    };
}
