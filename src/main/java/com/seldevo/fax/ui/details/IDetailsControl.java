/*
 * Defines the contract between DetailsActivity and DetailsPresenter: IPresenter lists the user
 * actions the presenter handles, and IView lists the display calls the presenter makes back.
 * emptyView is an IView whose methods do nothing, and DetailsPresenter.getEmptyView() returns it.
 */
package com.seldevo.fax.ui.details;

import android.view.View;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;
import com.seldevo.fax.db.DocumentLite;

import java.util.List;

public interface IDetailsControl {
    /**
     * Every method is empty and getMvpControl() returns null, so a call on this view has no effect
     * on any screen.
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
        public void setPageCount(String pageCount) {

        }

        @Override
        public void showPages(List<DocumentLite> list) {

        }

        @Override
        public void setReceiver(String receiver) {

        }

        @Override
        public void setSendDate(String sendDate) {

        }

        @Override
        public void setSendStatus(String sendStatus) {

        }

        @Override
        public void setResultDateText(String resultTitle, String deliveredDate) {

        }

        @Override
        public void setReasonText(String reason) {

        }

        @Override
        public void hideReasonView() {

        }

        @Override
        public void showDeleteTipDialog() {

        }

        @Override
        public void showLoad() {

        }

        @Override
        public void hideLoad() {

        }

        @Override
        public void start2EditSend() {

        }

        @Override
        public void showShareTypeDialog() {

        }

        @Override
        public void showShareDialog(String path, int type) {

        }

        @Override
        public void finishThis() {

        }
    };

    interface IPresenter extends ILifeCircle {

        void loadPage();

        void clickResend();

        void clickShare();

        /**
         * Only asks the view for confirmation; the removal itself is delete(), which that dialog's
         * callback calls.
         */
        void clickDelete();

        void delete();

        void clickShareContent();

        /**
         * The given view is rendered to a bitmap and shared as an image.
         */
        void clickShareDetail(View view);
    }

    interface IView extends IMvpView {

        /**
         * loadPage() calls this before any setter below, so implementations look up their views
         * here.
         */
        void initViews();

        void setViewListener();

        void setPageCount(String pageCount);

        void showPages(List<DocumentLite> list);

        void setReceiver(String receiver);

        void setSendDate(String sendDate);

        void setSendStatus(String sendStatus);

        void setResultDateText(String resultTitle, String deliveredDate);

        /**
         * Sets the failure text and shows the field; hideReasonView() covers the other branch.
         */
        void setReasonText(String reason);

        void hideReasonView();

        void showDeleteTipDialog();

        void showLoad();

        void hideLoad();

        void start2EditSend();

        void showShareTypeDialog();

        /**
         * path names a saved file. DetailsActivity treats type 1 as a PDF and any other value as
         * an image.
         */
        void showShareDialog(String path, int type);

        void finishThis();
    }
}
