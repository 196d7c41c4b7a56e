/*
 * Defines the contract between the crop screen and its presenter. The view side exposes setup,
 * visibility, pager and loading calls. The presenter side exposes one handler per user action plus
 * the page-change and save-path calls. A shared no-op view is provided for
 * CropPresenter.getEmptyView.
 */
package com.seldevo.fax.ui.crop;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;

import java.util.List;

public interface ICropControl {

    /**
     * Implemented by CropActivity; the presenter calls these to drive the screen.
     */
    interface IView extends IMvpView {

        void initViews();

        void setViewListener();

        void hideBackView();

        void setViewPagerNoSliding();

        void hideRetakeView();

        void showDocuments(List<Fragment> data);

        void setIndexText(String index);

        void setCurrentIndex(int index);

        void cropFinish();

        void setFindBorderText(String text, int icon);

        void hideIndexView();

        void showLoad();

        void hideLoad();

    }

    /**
     * Implemented by CropPresenter; the activity forwards the intent, page changes and button
     * presses to it.
     */
    interface IPresenter extends ILifeCircle {

        void loadPage(Intent intent);

        void selectPage(int position);

        void clickNext();

        void findBorder();

        void clickRotate();

        void clickRetake();

        void clickBack();

        void pre();

        void next();

        String obtainSaveEditPath(int index);

    }

    /**
     * Every method of this view does nothing and getMvpControl returns null; CropPresenter returns
     * it from getEmptyView.
     */
    IView emptyView = new IView() {
        @Override
        public MvpControl getMvpControl() {
            return null;
        }

        @Override
        public void initViews() {

        }

        @Override
        public void setViewListener() {

        }

        @Override
        public void hideBackView() {

        }

        @Override
        public void setViewPagerNoSliding() {

        }

        @Override
        public void hideRetakeView() {

        }

        @Override
        public void showDocuments(List<Fragment> data) {

        }

        @Override
        public void setIndexText(String index) {

        }

        @Override
        public void setCurrentIndex(int index) {

        }

        @Override
        public void cropFinish() {

        }

        @Override
        public void setFindBorderText(String text, int icon) {

        }

        @Override
        public void hideIndexView() {

        }

        @Override
        public void showLoad() {

        }

        @Override
        public void hideLoad() {

        }

    };

}
