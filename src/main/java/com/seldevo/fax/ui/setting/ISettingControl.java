/*
 * Declares the contract between the settings screen's view and its presenter. IPresenter receives
 * user actions such as taps, finished entries, saves, clears and the notification toggle. IView
 * exposes what a presenter can drive: navigation, loading state, displayed values, and the show
 * and hide of each field's inline entry and clear icon. The editable fields are sender name,
 * phone, email and notification email, and each has matching members on both sides. emptyView is a
 * single shared IView whose methods do nothing.
 */
package com.seldevo.fax.ui.setting;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;

public interface ISettingControl {

    /**
     * Because IView extends IMvpView, an implementation must also provide getMvpControl, as
     * emptyView does below.
     */
    interface IView extends IMvpView {
        void start2Subs();
        void start2FAQ();
        void start2RateApp();
        void start2More();
        void hideLoad();
        void showLoad();

        void initViews();
        void setViewListener();


        void setSenderName(String name);
        void setNotifyEmailStatus(boolean isOpen);
        void setPhoneNumber(String phoneNumber);
        void setEmail(String email);
        void showNotifyEmail(String email);

        void showContactUsDialog();


        /**
         * Each editable field has the same four view operations: show and hide its entry, and show
         * and hide its clear icon. The name, phone, email and notification email groups follow.
         */
        void showEntryName();
        void hideEntryName();
        void showClearNameIcon();
        void hideClearNameIcon();


        void showEntryPhone();
        void hideEntryPhone();
        void showClearPhoneIcon();
        void hideClearPhoneIcon();


        void showEntryEmail();
        void hideEntryEmail();
        void showClearEmailIcon();
        void hideClearEmailIcon();

        void showEntryNotifyEmail();
        void hideEntryNotifyEmail();
        void showClearNotifyEmailIcon();
        void hideClearNotifyEmailIcon();

        /**
         * hideNotifyEmail pairs with showNotifyEmail(String) above; unlike the entry methods, it
         * takes no value.
         */
        void hideNotifyEmail();


        void showRestoreToast(String s);
        void hideSubsEntrance();

    }

    /**
     * As an interface field, this is implicitly public, static and final, so one instance is
     * shared by every user of the interface. Every method body is empty, so any call through it
     * has no effect.
     */
    IView emptyView = new IView() {


        @Override
        public void start2Subs() {

        }

        @Override
        public void start2FAQ() {

        }

        @Override
        public void start2RateApp() {

        }

        @Override
        public void start2More() {

        }

        @Override
        public void hideLoad() {

        }

        @Override
        public void showLoad() {

        }

        @Override
        public void initViews() {

        }

        @Override
        public void setViewListener() {

        }

        @Override
        public void setSenderName(String name) {

        }

        @Override
        public void setNotifyEmailStatus(boolean isOpen) {

        }

        @Override
        public void setPhoneNumber(String phoneNumber) {

        }

        @Override
        public void setEmail(String email) {

        }

        @Override
        public void showNotifyEmail(String email) {

        }

        @Override
        public void showContactUsDialog() {

        }

        @Override
        public void showEntryName() {

        }

        @Override
        public void hideEntryName() {

        }

        @Override
        public void showClearNameIcon() {

        }

        @Override
        public void hideClearNameIcon() {

        }

        @Override
        public void showEntryPhone() {

        }

        @Override
        public void hideEntryPhone() {

        }

        @Override
        public void showClearPhoneIcon() {

        }

        @Override
        public void hideClearPhoneIcon() {

        }

        @Override
        public void showEntryEmail() {

        }

        @Override
        public void hideEntryEmail() {

        }

        @Override
        public void showClearEmailIcon() {

        }

        @Override
        public void hideClearEmailIcon() {

        }

        @Override
        public void showEntryNotifyEmail() {

        }

        @Override
        public void hideEntryNotifyEmail() {

        }

        @Override
        public void showClearNotifyEmailIcon() {

        }

        @Override
        public void hideClearNotifyEmailIcon() {

        }

        @Override
        public void hideNotifyEmail() {

        }

        @Override
        public void showRestoreToast(String s) {

        }

        @Override
        public void hideSubsEntrance() {

        }

        // Returns null, so code that obtains the MvpControl from this view must handle a null
        // result.
        @Override
        public MvpControl getMvpControl() {
            return null;
        }
    };


    /**
     * Lifecycle callbacks come from ILifeCircle; the methods below are the actions specific to the
     * settings screen.
     */
    interface IPresenter extends ILifeCircle {
        void subscribe();

        void loadPage();
        void clickFAQ();
        void clickRateApp();
        void clickMore();
        void restore();


        /**
         * The save methods take the raw input string, and the clear methods take no arguments.
         * Phone's clear method sits further down with its click and entry-done methods.
         */
        void saveSenderName(String s);
        void clearSenderName();
        void clearSenderEmail();
        void clearNotifyEmail();
        void saveSenderPhone(String inputPhone);
        void saveSenderEmail(String inputEmail);
        void saveNotifyEmail(String inputNotifyEmail);
        /**
         * Takes the same boolean that IView.setNotifyEmailStatus receives.
         */
        void setNotifyStatus(boolean isOpen);

        /**
         * Sender name, phone, email and notification email each have a click method and an
         * entry-done method, matching the show and hide entry operations on IView.
         */
        void clickSenderName();
        void senderNameEntryDone();

        void clickSenderPhone();
        void clearSenderPhone();
        void senderPhoneEntryDone();

        void clickSenderEmail();
        void senderEmailEntryDone();

        void clickNotifyEmail();
        void notifyEmailEntryDone();

        void clickContactUs();
    }
}
