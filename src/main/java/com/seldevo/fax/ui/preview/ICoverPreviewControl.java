/*
 * Defines the contract between the cover preview screen and its presenter, plus a view that does
 * nothing. The presenter's getEmptyView returns emptyView, whose setters ignore their arguments.
 */
package com.seldevo.fax.ui.preview;

import android.content.Intent;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;

public interface ICoverPreviewControl {

    interface IView extends IMvpView{
        void initViews();
        void setViewListener();
        void setPageInfo(String pageInfo);
        void setRecipientInfo(String receiveName, String receivePhone);
        void setSenderInfo(String senderName, String senderPhone, String senderEmail, String senderMessage);
    }

    interface IPresenter extends ILifeCircle{
        void loadPage(Intent intent);
    }


    /**
     * Every method body is empty and getMvpControl returns null, so code using this view cannot
     * rely on getting a control object from it.
     */
    IView emptyView = new IView() {
        @Override
        public void initViews() {

        }

        @Override
        public void setViewListener() {

        }

        @Override
        public void setPageInfo(String pageInfo) {

        }

        @Override
        public void setRecipientInfo(String receiveName, String receivePhone) {

        }

        @Override
        public void setSenderInfo(String senderName, String senderPhone, String senderEmail, String senderMessage) {

        }

        @Override
        public MvpControl getMvpControl() {
            return null;
        }
    };
}
