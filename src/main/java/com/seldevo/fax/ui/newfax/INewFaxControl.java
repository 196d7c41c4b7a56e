/*
 * Contract between the new-fax screen and its presenter. IView lists what the presenter can ask of
 * the screen: enabling or disabling the sender, recipient and number fields, showing cover,
 * document, dialog and loading states, and opening pickers or other screens. IPresenter lists the
 * user events the screen forwards, from field clicks and text changes to saving drafts and
 * sending. emptyView implements every IView method as a no-op and returns null from getMvpControl,
 * so a presenter can hold a view that ignores all calls.
 */
package com.seldevo.fax.ui.newfax;

import android.os.Bundle;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.db.PhoneRecordLite;
import com.seldevo.fax.model.CountryModel;

import java.util.List;

public interface INewFaxControl {

    /**
     * Each input field gets its own setDisable and setEnable pair, so the presenter can switch one
     * field at a time without touching the others.
     */
    interface IView extends IMvpView {

        void setFNFlagAndCode(final int flag, final String code);

        void setDisableSender();

        void setEnableSender();

        void setDisableRecipient();

        void setEnableRecipient();

        void setDisableRecipientNum();

        void setDisableEditNum();

        void setEnableRecipientNum();

        void setEnableEditNum();

        void setNewInstance(final List<DocumentLite> documentLites);

        void startToPreview();

        void setCoverStatus(boolean status);

        void setCoverDoneBtnStatus(boolean status);

        void setDisableSenderPhone();

        void setEnableSenderPhone();

        void setDisableSenderEmail();

        void setEnableSenderEmail();

        void setDisableSenderMessage();

        void setEnableSenderMessage();

        void setPhoneNumText(final String msg);

        /**
         * Takes only a yes or no verdict on the phone number. The text itself goes through
         * setPhoneNumText.
         */
        void setPhoneNumCorrect(final boolean isCorrect);

        void setRecipientNumText(final String msg);

        void setFaxNowStatus(final boolean status);

        void setSaveAsDraftStatus(final boolean status);

        void scanDocument();

        void slidingDocumentBom();

        void selectFile();

        void selectPhoto();

        void startEditPage(final int type, final int position);

        /**
         * recipient and num are filled into the recipient fields together in one call.
         */
        void setRecipientNum(final String recipient, final String num);

        /**
         * Fills all four sender fields in one call, in the order name, phone, email, message.
         */
        void setSenderInfo(final String senderName, final String senderPhone, final String senderEmail, final String senderMessage);

        void showSelectDocTypeDialog();

        void showSaveDraftDialog();

        /**
         * Receives the whole FaxLite record rather than separate fields.
         */
        void createCover(final FaxLite faxLite);

        void showCoverView();

        void hideCoverView();

        void showPreviewCover();

        void hidePreviewCover();

        void startToSelectCountry();

        void finishActivity();

        void sendFaxComplete();

        void showNumHistoryDialog();

        void hideSaveAsDraft();

        /**
         * The loading state takes an int fax status when shown, and hideSendFaxLoading takes
         * nothing.
         */
        void showSendFaxLoading(final int faxStatus);

        void hideSendFaxLoading();

        void saveDraftSuccess();

        void saveSuccess();

        void updateDocuments(final List<DocumentLite> items);

        void showSendErrorDialog();

        void setDocumentsEditMode(final boolean isEdit);

        void startToSelectMailList();

        void showEvaluateDialog();

        void showRateGuideDialog();

        void showContactUsDialog();

        void showCreateNotifyEmailDialog();

        void hideErrorTipView();

        void showErrorTipView();

        void showDocuments();

        void showEmptyDocuments();

        void start2Subs();

        void notifyItemRemoved(final int position);
    }


    /**
     * Presenter side; extends ILifeCircle, so an implementation also takes that interface's
     * lifecycle calls besides the events below.
     */
    interface IPresenter extends ILifeCircle {

        /**
         * The sender, recipient, recipient number, sender phone, sender email and sender message
         * fields each have a click method, a save method taking the field text, and a Done method.
         */
        void clickSender();

        void recipientNumDone();

        void addDocuments(final List<DocumentLite> documents);

        /**
         * Each save method takes the field text as its one String parameter, named sender even for
         * recipient, number, phone, email and message.
         */
        void saveRecipient(final String sender);

        void saveSender(final String sender);

        void saveEditDraft();

        void selectedDocType(int type);

        /**
         * Takes the Bundle that the screen receives as savedInstanceState.
         */
        void loadPage(Bundle savedInstanceState);

        void senderDone();

        void senderEmailDone();

        void senderPhoneDone();

        void senderMessageDone();

        void recipientDone();

        void saveSenderPhone(final String sender);

        void saveSenderEmail(final String sender);

        void saveSenderMessage(final String sender);

        /**
         * The two input change methods take the current text of the phone number and recipient
         * number fields on each change.
         */
        void inputPhoneNumChange(final String msg);

        void inputRecipientNumChange(final String msg);

        void saveRecipientNum(final String sender);

        void clickRecipient();

        void clickSenderPhone();

        void clickSenderEmail();

        void clickSenderMessage();

        void clickSaveCover();

        void clickRecipientNum();

        void clickNumHistory();

        void clickAddDocuments();

        void clickEditDocuments();

        void clickPreview();

        void clickSelectCountry();

        void addOrRedCover(boolean isAdd);

        /**
         * Receives the chosen country as a CountryModel.
         */
        void selectCounty(final CountryModel countryModel);

        void clickFaxNow();

        void clickDocumentsItem(final int position);

        /**
         * Returns a boolean that the screen can query, unlike most methods here, which return
         * nothing.
         */
        boolean getSendStatus();

        void clickShowCover();

        void deleteDocument(int position);

        void inputCoverChange(String remark);

        void clickInputNum();

        void inputNumDone();

        void sendLoadingDismiss();

        /**
         * Returns an int limit that the screen reads from the presenter.
         */
        int getMaxCount();

        void clickSaveDraft();

        void saveAsDraft();

        void clickMailList();

        /**
         * Receives the contact picked from the mail list as {number, name}.
         */
        void selectMainList(String[] numAndName);

        void clickErrorTipView();

        /**
         * Receives a stored number as a PhoneRecordLite item.
         */
        void selectPhoneRecord(final PhoneRecordLite item);

        void clickShowRateDialog();

        void closeKeyboard();

        void clickShowContactUsDialog();
    }

    /**
     * A shared no-op implementation. Every method has an empty body and getMvpControl returns
     * null, so calls made on it have no effect.
     */
    IView emptyView = new IView() {

        @Override
        public MvpControl getMvpControl() {
            return null;
        }

        @Override
        public void setFNFlagAndCode(int flag, String code) {

        }

        @Override
        public void setDisableSender() {

        }

        @Override
        public void setEnableSender() {

        }

        @Override
        public void setDisableRecipient() {

        }

        @Override
        public void setEnableRecipient() {

        }

        @Override
        public void setDisableRecipientNum() {

        }

        @Override
        public void setDisableEditNum() {

        }

        @Override
        public void setEnableRecipientNum() {

        }

        @Override
        public void setEnableEditNum() {

        }

        @Override
        public void setNewInstance(List<DocumentLite> documentLites) {

        }

        @Override
        public void startToPreview() {

        }

        @Override
        public void setCoverStatus(boolean status) {

        }

        @Override
        public void setCoverDoneBtnStatus(boolean status) {

        }

        @Override
        public void setDisableSenderPhone() {

        }

        @Override
        public void setEnableSenderPhone() {

        }

        @Override
        public void setDisableSenderEmail() {

        }

        @Override
        public void setEnableSenderEmail() {

        }

        @Override
        public void setDisableSenderMessage() {

        }

        @Override
        public void setEnableSenderMessage() {

        }

        @Override
        public void setPhoneNumText(String msg) {

        }

        @Override
        public void setPhoneNumCorrect(boolean isCorrect) {

        }

        @Override
        public void setRecipientNumText(String msg) {

        }

        @Override
        public void setRecipientNum(String recipient, String num) {

        }

        @Override
        public void setSenderInfo(String senderName, String senderPhone, String senderEmail, String senderMessage) {

        }

        @Override
        public void setFaxNowStatus(boolean status) {

        }

        @Override
        public void setSaveAsDraftStatus(boolean status) {

        }

        @Override
        public void scanDocument() {

        }

        @Override
        public void slidingDocumentBom() {

        }

        @Override
        public void selectFile() {

        }

        @Override
        public void selectPhoto() {

        }

        @Override
        public void startEditPage(int type, int position) {

        }

        @Override
        public void showSelectDocTypeDialog() {

        }

        @Override
        public void showSaveDraftDialog() {

        }

        @Override
        public void createCover(FaxLite faxLite) {

        }

        @Override
        public void showCoverView() {

        }

        @Override
        public void hideCoverView() {

        }

        @Override
        public void showPreviewCover() {

        }

        @Override
        public void hidePreviewCover() {

        }

        @Override
        public void startToSelectCountry() {

        }

        @Override
        public void finishActivity() {

        }

        @Override
        public void sendFaxComplete() {

        }

        @Override
        public void showNumHistoryDialog() {

        }

        @Override
        public void hideSaveAsDraft() {

        }

        @Override
        public void showSendFaxLoading(int faxStatus) {

        }

        @Override
        public void hideSendFaxLoading() {

        }

        @Override
        public void saveDraftSuccess() {

        }

        @Override
        public void saveSuccess() {

        }

        @Override
        public void updateDocuments(List<DocumentLite> items) {

        }

        @Override
        public void showSendErrorDialog() {

        }

        @Override
        public void setDocumentsEditMode(boolean isEdit) {

        }

        @Override
        public void startToSelectMailList() {

        }

        @Override
        public void showEvaluateDialog() {

        }

        @Override
        public void showRateGuideDialog() {

        }

        @Override
        public void showContactUsDialog() {

        }

        @Override
        public void showCreateNotifyEmailDialog() {

        }

        @Override
        public void hideErrorTipView() {

        }

        @Override
        public void showErrorTipView() {

        }

        @Override
        public void showDocuments() {

        }

        @Override
        public void showEmptyDocuments() {

        }

        @Override
        public void start2Subs() {

        }

        @Override
        public void notifyItemRemoved(int i) {

        }
    };
}
