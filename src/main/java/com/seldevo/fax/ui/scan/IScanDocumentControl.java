/*
 * Defines the contract between the document scanner screen and its presenter. The presenter takes
 * in clicks and camera status (searching, confirmed, a captured bitmap, next). It answers with
 * view commands: toggling the flash and grid icons, switching the auto and manual tabs, showing
 * the tip, starting or removing the auto-capture countdown, taking the photo, showing the result
 * thumbnail and count, and moving on to cropping. emptyView is the no-op view that the presenter's
 * getEmptyView returns.
 */
package com.seldevo.fax.ui.scan;

import android.graphics.Bitmap;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;

public interface IScanDocumentControl {

    interface IView extends IMvpView {
        void initViews();
        void setViewListener();
        void setFlashStatus(boolean openStatus);
        void setGridStatus(boolean openStatus);
        void selectTabAuto();
        void selectTabManual();
        void showScanTipText(String tipText);
        void hideScanTipText();
        void startCountdown();
        void removeCountdown();
        void takePhoto();
        void showSearchResultView();
        void setResultCover(String cover);
        void setResultCount(int count);
        void start2Crop();
        void finishThis();
    }

    interface IPresenter extends ILifeCircle{
        void loadPage();
        void clickFlash();
        void clickGrid();
        void clickAuto();
        void clickManual();
        void searching();
        void confirmed();
        void clickTakePhoto();
        /**
         * Receives the captured bitmap; the presenter ignores a null bitmap.
         */
        void saveDocument(Bitmap result);
        void clickNext();
    }

    /**
     * Every command is empty and getMvpControl returns null, so calls made on it change nothing on
     * screen.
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
        public void setFlashStatus(boolean openStatus) {

        }

        @Override
        public void setGridStatus(boolean openStatus) {

        }

        @Override
        public void selectTabAuto() {

        }

        @Override
        public void selectTabManual() {

        }

        @Override
        public void showScanTipText(String tipText) {

        }

        @Override
        public void hideScanTipText() {

        }

        @Override
        public void startCountdown() {

        }

        @Override
        public void removeCountdown() {

        }

        @Override
        public void takePhoto() {

        }

        @Override
        public void showSearchResultView() {

        }

        @Override
        public void setResultCover(String cover) {

        }

        @Override
        public void setResultCount(int count) {

        }

        @Override
        public void start2Crop() {

        }

        @Override
        public void finishThis() {

        }
    };
}
