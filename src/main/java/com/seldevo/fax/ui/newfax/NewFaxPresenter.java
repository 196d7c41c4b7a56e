/*
 * Drives the fax compose screen. It loads an editable fax record chosen by page type, pushes its
 * recipient, sender, cover and document state into the view, and writes user edits back. Cover
 * text edits go first into a staging map and reach the record only when the cover is saved, while
 * number edits go straight to the record. After edits that can change the number, cover or pages,
 * checkPhoneNum, checkFaxNowStatus and setSaveDraftStatus re-derive the error tip and button
 * states. Sending runs a chain of checks before FaxUtils.sendFax, and the outcome comes back as an
 * EventBus event that files the fax as history.
 */
package com.seldevo.fax.ui.newfax;

import android.os.Bundle;

import com.seldevo.common.googlesubs.BillingUtil;
import com.seldevo.common.http.utils.NetUtil;
import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.ResourceUtil;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.fax.GlobalApp;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.db.PhoneRecordLite;
import com.seldevo.fax.event.AddScanDocumentEvent;
import com.seldevo.fax.event.DeleteDocumentEvent;
import com.seldevo.fax.event.EditScanDocumentEvent;
import com.seldevo.fax.event.SendFaxResultEvent;
import com.seldevo.fax.event.UpdateDocumentEvent;
import com.seldevo.fax.model.CountryModel;
import com.seldevo.fax.utils.AppConfigUtil;
import com.seldevo.fax.utils.FaxUtils;
import com.seldevo.fax.utils.PhoneNumUtil;
import com.seldevo.fax.utils.PhoneRecordUtils;
import com.seldevo.fax.utils.RateGuideUtil;
import com.seldevo.fax.utils.SubscribeUtil;

import dev.utils.app.HandlerUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFaxPresenter extends BaseMvpPresenter<INewFaxControl.IView> implements INewFaxControl.IPresenter {

    /**
     * Page type from the launch bundle, 1 when there is no bundle. Type 2 hides save-as-draft.
     * Type 1 swaps a sent fax for a fresh record. Any type other than 1 removes a sent fax from
     * drafts and finishes the activity when the send loading dismisses.
     */
    private int mPageType;

    /**
     * Set when a save or send replaces the record with a fresh one. The next addDocuments then
     * calls setNewInstance instead of updateDocuments and clears this flag. It starts false, so
     * documents added right after loadPage use updateDocuments.
     */
    private boolean mNewFax;
    /**
     * Whether the editable cover form is shown rather than its preview. clickShowCover toggles it,
     * addOrRedCover forces it, and clickSaveCover turns it off.
     */
    private boolean mShowCover;
    /**
     * Whether the document list is in edit mode, during which clickDocumentsItem ignores taps. It
     * is forced off whenever the list becomes empty.
     */
    private boolean mEditMode;
    /**
     * The fax record being edited. It can be null: loadPage takes it from FaxUtils.obtainEditFax,
     * and onDestroy clears it on page type 1. Most methods therefore return early when it is null.
     */
    private FaxLite mFaxEdit;
    /**
     * Staging copy of the cover fields, keyed by CoverField names. The save* methods write here,
     * and clickSaveCover copies TO, FROM, PHONE, EMAIL and MESSAGE back into mFaxEdit. The flag,
     * code and number entries are only read by setCoverDoneBtnStatus.
     */
    private Map<String, String> mCoverMap;

    /**
     * The text input that currently has focus, as an InputIndex value. closeKeyboard uses it to
     * call the matching *Done method, and obtainKey maps it to a CoverField key.
     */
    private int mEditInputIndex = InputIndex.IT_NONE;
    /**
     * Set once a send result is filed as history. It is read through getSendStatus and never
     * cleared here.
     */
    private boolean mSendFax;
    /**
     * Set after documents are added if RateGuideUtil.addFileShowRate returns true. onResume
     * consumes it, showing the evaluate dialog once.
     */
    private boolean mShowRateGuide;
    /**
     * 1 for page type 1 and 3 otherwise. It is passed to FaxUtils.sendFax and compared with
     * SendFaxResultEvent.faxPage, so only results for this page are handled.
     */
    private int mFaxPage;
    /**
     * The rating dialog a send posts, until it shows; it waits while the page is stopped.
     */
    private Runnable mSendRate;
    /**
     * True between onStop and onStart. saveAsHistory checks it to decide whether to post the
     * rating runnable now or leave it for onStart.
     */
    private boolean mStopped;

    public NewFaxPresenter(INewFaxControl.IView view) { super(view); }

    @Override
    protected INewFaxControl.IView getEmptyView() { return INewFaxControl.emptyView;}

    /**
     * Registers for events only if not already registered, so a repeated call does not register
     * twice. The order matters. The page type must be set before getFaxPage and obtainEditFax read
     * it. mFaxEdit must exist before resetCover copies its fields and loadData2Page renders them.
     */
    @Override
    public void loadPage(Bundle bundle) {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
            L.i("XXX", "register event");
        }
        if (bundle != null) {
            mPageType = bundle.getInt("PAGE_TYPE");
        } else {
            mPageType = 1;
        }
        mFaxPage = getFaxPage();
        mFaxEdit = FaxUtils.obtainEditFax(mPageType);
        resetCover();
        loadData2Page();
    }

    /**
     * Renders every field of mFaxEdit, then re-derives the error tip and both buttons.
     * Collections.sort reorders the record's own list in place, so DocumentLite's natural ordering
     * decides both the display order and the stored list order.
     */
    private void loadData2Page() {
        if (mFaxEdit == null) return;

        // Page type 2 hides the save-as-draft control. Other types enable it only when a cover or
        // page is attached.
        if (mPageType == 2) {
            getView().hideSaveAsDraft();
        } else {
            setSaveDraftStatus();
        }

        int flagRes = ResourceUtil.obtainResIdByName(mFaxEdit.mFNFlag);
        String code = mFaxEdit.mFNCode;
        getView().setFNFlagAndCode(flagRes, code);

        String receive = mFaxEdit.mFNReceive;
        String phone = mFaxEdit.mFNPhone;
        getView().setRecipientNum(receive, phone);

        String sender = mFaxEdit.mSenderName;
        String sPhone = mFaxEdit.mSenderPhone;
        String sEmail = mFaxEdit.mSenderEmail;
        String sMsg   = mFaxEdit.mSenderMessage;
        getView().setSenderInfo(sender, sPhone, sEmail, sMsg);

        boolean showCover = mFaxEdit.isAddedCover();
        getView().setCoverStatus(showCover);
        // Passing an empty string makes the cover Done button depend only on whether any staged
        // cover text already exists.
        setCoverDoneBtnStatus("");
        if (showCover) {
            getView().showPreviewCover();
        } else {
            getView().hidePreviewCover();
        }

        List<DocumentLite> documents = mFaxEdit.mDocuments;
        if (documents != null && documents.size() > 0) {
            Collections.sort(documents);
            getView().showDocuments();
            getView().updateDocuments(documents);
        } else {
            getView().showEmptyDocuments();
        }

        checkPhoneNum();
        checkFaxNowStatus();
        setSaveDraftStatus();
    }

    @Override
    public void clickSaveDraft() { saveAsDraft(); }

    /**
     * Renders the cover from the current record, stores the record as a draft, then swaps in a
     * blank record from createEditFax. The cover map is reloaded from that blank record so stale
     * text is dropped. Setting mNewFax makes the next document add hand the view a new list
     * instance.
     */
    @Override
    public void saveAsDraft() {
        closeKeyboard();
        getView().createCover(mFaxEdit);

        FaxUtils.saveFaxToDraft(mFaxEdit);

        mFaxEdit = FaxUtils.createEditFax();
        mNewFax  = true;
        resetCover();

        getView().saveSuccess();
        loadData2Page();
    }

    /**
     * Keys used in mCoverMap. FAX_FLAG and FAX_CODE never count as cover text in
     * setCoverDoneBtnStatus.
     */
    private interface CoverField {
        String FAX_FLAG = "FaxFlag";
        String FAX_CODE = "FaxCode";
        String FAX_NUM  = "FaxNum";
        String TO       = "To";
        String FROM     = "From";
        String PHONE    = "Phone";
        String EMAIL    = "Email";
        String MESSAGE  = "Message";
    }

    /**
     * Clears and refills the map from mFaxEdit, so any unsaved cover edits are discarded. With a
     * null record the map is left empty, and the Done button check then leaves the button as it
     * is.
     */
    private void resetCover() {
        if (mCoverMap == null) {
            mCoverMap = new HashMap<>();
        } else {
            mCoverMap.clear();
        }

        if (mFaxEdit != null) {
            mCoverMap.put(CoverField.TO, mFaxEdit.mFNReceive);
            mCoverMap.put(CoverField.FAX_FLAG, mFaxEdit.mFNFlag);
            mCoverMap.put(CoverField.FAX_CODE, mFaxEdit.mFNCode);
            mCoverMap.put(CoverField.FAX_NUM,  mFaxEdit.mFNPhone);
            mCoverMap.put(CoverField.FROM, mFaxEdit.mSenderName);
            mCoverMap.put(CoverField.PHONE, mFaxEdit.mSenderPhone);
            mCoverMap.put(CoverField.EMAIL, mFaxEdit.mSenderEmail);
            mCoverMap.put(CoverField.MESSAGE, mFaxEdit.mSenderMessage);
        }
    }

    /**
     * Unlike saveAsDraft, this renders the cover and reports success without saving or replacing
     * the record.
     */
    @Override
    public void saveEditDraft() {
        closeKeyboard();
        getView().createCover(mFaxEdit);
        getView().saveDraftSuccess();
    }

    @Override
    public void clickErrorTipView() {
        getView().hideErrorTipView();
        closeKeyboard();
    }

    @Override
    public void clickSelectCountry() {
        closeKeyboard();
        getView().startToSelectCountry();
    }

    /**
     * Ignores a null model or record. Only the code and flag change; the stored number is kept and
     * rechecked against the new code, so a number that was valid may now show the error tip.
     */
    @Override
    public void selectCounty(CountryModel model) {
        if (mFaxEdit == null || model == null) return;

        mFaxEdit.mFNCode = model.code;
        mFaxEdit.mFNFlag = model.resName;

        int flagRes = ResourceUtil.obtainResIdByName(mFaxEdit.mFNFlag);
        String code = mFaxEdit.mFNCode;
        getView().setFNFlagAndCode(flagRes, code);

        checkPhoneNum();
        checkFaxNowStatus();
        setSaveDraftStatus();
    }

    /**
     * Takes code, number and flag from the history entry. The recipient name stays as it was.
     */
    @Override
    public void selectPhoneRecord(PhoneRecordLite data) {
        if (data == null || mFaxEdit == null) return;

        mFaxEdit.mFNCode = data.mFNCode;
        mFaxEdit.mFNPhone = data.mFNPhone;
        mFaxEdit.mFNFlag = data.mFNFlag;

        int flagRes = ResourceUtil.obtainResIdByName(mFaxEdit.mFNFlag);
        getView().setFNFlagAndCode(flagRes, mFaxEdit.mFNCode);
        getView().setRecipientNum(mFaxEdit.mFNReceive, mFaxEdit.mFNPhone);

        checkPhoneNum();
        checkFaxNowStatus();
        setSaveDraftStatus();
    }

    @Override
    public void clickMailList() {
        closeKeyboard();
        getView().startToSelectMailList();
    }

    /**
     * Index 0 holds the number and index 1 the name. An empty entry keeps the current value, so a
     * contact without a name leaves the old recipient name in place.
     */
    @Override
    public void selectMainList(String[] numAndName) {
        if (numAndName == null || numAndName.length <= 0 || mFaxEdit == null) return;
        if (StringUtil.isNotEmpty(numAndName[0])) {
            mFaxEdit.mFNPhone = numAndName[0];
        }
        if (StringUtil.isNotEmpty(numAndName[1])) {
            mFaxEdit.mFNReceive = numAndName[1];
        }
        getView().setRecipientNum(mFaxEdit.mFNReceive, mFaxEdit.mFNPhone);

        checkPhoneNum();
        checkFaxNowStatus();
        setSaveDraftStatus();
    }

    @Override
    public void clickNumHistory() {
        closeKeyboard();
        getView().showNumHistoryDialog();
    }

    /**
     * Closes any other open input first. It then marks the top number field as focused, so a later
     * closeKeyboard runs inputNumDone.
     */
    @Override
    public void clickInputNum() {
        closeKeyboard();
        mEditInputIndex = InputIndex.IT_TOP_NUM;
        getView().setEnableEditNum();
    }

    /**
     * Gives live feedback while typing. It mirrors the text into the other number field and sets
     * the buttons, but it does not store the number in mFaxEdit; saveRecipientNum does that.
     */
    @Override
    public void inputPhoneNumChange(String num) {
        if (mFaxEdit == null) return;
        inputCoverChange(num);
        String flagCode = mFaxEdit.mFNCode;
        getView().setRecipientNumText(num);
        // An empty code or number disables both buttons and leaves the correctness indicator
        // unchanged.
        if (StringUtil.isEmpty(flagCode) || StringUtil.isEmpty(num)) {
            getView().setSaveAsDraftStatus(false);
            getView().setFaxNowStatus(false);
            return;
        }
        boolean isCorrect = PhoneNumUtil.isPhoneNumberValid(num, flagCode);
        getView().setPhoneNumCorrect(isCorrect);
        if (!isCorrect) {
            getView().setSaveAsDraftStatus(false);
            getView().setFaxNowStatus(false);
            return;
        }

        // A valid number still needs a cover or at least one page, as isAddedCoverOrPage reports,
        // before either button is enabled.
        boolean enable = mFaxEdit.isAddedCoverOrPage();
        getView().setSaveAsDraftStatus(enable);
        getView().setFaxNowStatus(enable);
    }

    /**
     * Same checks as inputPhoneNumChange, but for the lower number field. Its text is copied to
     * the upper field through setPhoneNumText.
     */
    @Override
    public void inputRecipientNumChange(String inputNum) {
        if (mFaxEdit == null) return;
        inputCoverChange(inputNum);
        String flagCode = mFaxEdit.mFNCode;
        getView().setPhoneNumText(inputNum);
        if (StringUtil.isEmpty(flagCode) || StringUtil.isEmpty(inputNum)) {
            getView().setSaveAsDraftStatus(false);
            getView().setFaxNowStatus(false);
            return;
        }
        boolean isCorrect = PhoneNumUtil.isPhoneNumberValid(inputNum, flagCode);
        getView().setPhoneNumCorrect(isCorrect);
        if (!isCorrect) {
            getView().setSaveAsDraftStatus(false);
            getView().setFaxNowStatus(false);
            return;
        }

        boolean enable = mFaxEdit.isAddedCoverOrPage();
        getView().setSaveAsDraftStatus(enable);
        getView().setFaxNowStatus(enable);
    }

    /**
     * Refreshes only the error tip and the save-draft state from the stored number. The Fax Now
     * state is left as the last keystroke set it.
     */
    @Override
    public void inputNumDone() {
        getView().setDisableEditNum();
        checkPhoneNum();
        setSaveDraftStatus();
    }

    /**
     * Stores the number after PhoneNumUtil.decodeNum, then refreshes the tip and both buttons from
     * the stored value rather than from the typed text.
     */
    @Override
    public void saveRecipientNum(String num) {
        mFaxEdit.mFNPhone = PhoneNumUtil.decodeNum(num);
        checkPhoneNum();
        checkFaxNowStatus();
        setSaveDraftStatus();
    }

    /**
     * Adding opens the cover form; removing also hides the preview. Both paths refresh the
     * buttons, because a cover alone can make a fax sendable or draftable.
     */
    @Override
    public void addOrRedCover(boolean isAdd) {
        closeKeyboard();
        if (isAdd) {
            mShowCover = true;
            FaxUtils.addCover(mFaxEdit);
            getView().showCoverView();
        } else {
            mShowCover = false;
            FaxUtils.deleteCover(mFaxEdit);
            getView().hideCoverView();
            getView().hidePreviewCover();
        }
        setSaveDraftStatus();
        checkFaxNowStatus();
    }

    private void setSaveDraftStatus() {
        if (mFaxEdit == null) return;
        boolean enable = mFaxEdit.isAddedCoverOrPage();
        getView().setSaveAsDraftStatus(enable);
    }

    /**
     * Toggles between the cover form and its preview. Without a record or an attached cover it can
     * only close an open form, never open one.
     */
    @Override
    public void clickShowCover() {
        closeKeyboard();
        if (mFaxEdit == null || !mFaxEdit.isAddedCover()) {
            if (mShowCover) {
                getView().hideCoverView();
                mShowCover = false;
                getView().hidePreviewCover();
            }
            return;
        }

        if (mShowCover) {
            getView().hideCoverView();
            getView().showPreviewCover();
            mShowCover = false;
        } else {
            getView().showCoverView();
            getView().hidePreviewCover();
            mShowCover = true;
        }

    }

    @Override
    public void clickRecipient() {
        closeKeyboard();
        mEditInputIndex = InputIndex.IT_RECIPIENT;
        getView().setEnableRecipient();
    }

    @Override
    public void recipientDone() { getView().setDisableRecipient(); }

    /**
     * Writes only to the staging map; the record's recipient name changes when clickSaveCover
     * runs. A missing map is created here, so this works even before resetCover. A null stored
     * value is always replaced, and an equal value is left as it is.
     */
    @Override
    public void saveRecipient(String text) {
        String content;
        if (mCoverMap == null) {
            mCoverMap = new HashMap<>();
            content = "";
        } else {
            content = mCoverMap.get(CoverField.TO);
        }
        if (content == null || !content.equals(text)) {
            mCoverMap.put(CoverField.TO, text);
        }
    }

    @Override
    public void clickRecipientNum() {
        closeKeyboard();
        mEditInputIndex = InputIndex.IT_BOM_NUM;
        getView().setEnableRecipientNum();
    }

    /**
     * Refreshes only the error tip. The button states are not recomputed here.
     */
    @Override
    public void recipientNumDone() {
        getView().setDisableRecipientNum();
        checkPhoneNum();
    }

    @Override
    public void clickSender() {
        closeKeyboard();
        mEditInputIndex = InputIndex.IT_SENDER;
        getView().setEnableSender();
    }

    @Override
    public void senderDone() { getView().setDisableSender(); }

    /**
     * Same staging rule as saveRecipient, for the sender name under FROM.
     */
    @Override
    public void saveSender(String text) {
        String content;
        if (mCoverMap == null) {
            mCoverMap = new HashMap<>();
            content = "";
        } else {
            content = mCoverMap.get(CoverField.FROM);
        }
        if (content == null || !content.equals(text)) {
            mCoverMap.put(CoverField.FROM, text);
        }
    }

    @Override
    public void clickSenderPhone() {
        closeKeyboard();
        mEditInputIndex = InputIndex.IT_PHONE;
        getView().setEnableSenderPhone();
    }

    @Override
    public void senderPhoneDone() { getView().setDisableSenderPhone(); }

    /**
     * Same staging rule as saveRecipient, for the sender phone under PHONE. It does not touch the
     * recipient number.
     */
    @Override
    public void saveSenderPhone(String sPhone) {
        String phoneContent;
        if (mCoverMap == null) {
            mCoverMap = new HashMap<>();
            phoneContent = "";
        } else {
            phoneContent = mCoverMap.get(CoverField.PHONE);
        }
        if (phoneContent == null || !phoneContent.equals(sPhone)) {
            mCoverMap.put(CoverField.PHONE, sPhone);
        }
    }

    @Override
    public void clickSenderEmail() {
        closeKeyboard();
        mEditInputIndex = InputIndex.IT_EMAIL;
        getView().setEnableSenderEmail();
    }

    @Override
    public void senderEmailDone() { getView().setDisableSenderEmail(); }

    /**
     * Same staging rule as saveRecipient, for the sender email under EMAIL.
     */
    @Override
    public void saveSenderEmail(String sEmail) {
        String emailContent;
        if (mCoverMap == null) {
            mCoverMap = new HashMap<>();
            emailContent = "";
        } else {
            emailContent = mCoverMap.get(CoverField.EMAIL);
        }
        if (emailContent == null || !emailContent.equals(sEmail)) {
            mCoverMap.put(CoverField.EMAIL, sEmail);
        }
    }

    @Override
    public void clickSenderMessage() {
        closeKeyboard();
        mEditInputIndex = InputIndex.IT_MESSAGE;
        getView().setEnableSenderMessage();
    }

    @Override
    public void senderMessageDone() { getView().setDisableSenderMessage(); }

    /**
     * Same staging rule as saveRecipient, for the message under MESSAGE.
     */
    @Override
    public void saveSenderMessage(String msg) {
        String messageContent;
        if (mCoverMap == null) {
            mCoverMap = new HashMap<>();
            messageContent = "";
        } else {
            messageContent = mCoverMap.get(CoverField.MESSAGE);
        }
        if (messageContent == null || !messageContent.equals(msg)) {
            mCoverMap.put(CoverField.MESSAGE, msg);
        }
    }

    /**
     * Non-empty text enables the cover Done button at once. Empty text falls back to scanning the
     * other staged values.
     */
    @Override
    public void inputCoverChange(String inputValue) {
        setCoverDoneBtnStatus(inputValue);
    }

    /**
     * Switches the view to the preview at once. The staged fields are copied into mFaxEdit and
     * saved after a 300 ms post. The null check runs again inside the post, because onDestroy on
     * page type 1 can clear the record in the meantime. Flag, code and number are not copied here.
     */
    @Override
    public void clickSaveCover() {
        closeKeyboard();
        getView().hideCoverView();
        mShowCover = false;
        getView().showPreviewCover();
        HandlerUtils.postRunnable(() -> {
            if (mFaxEdit != null && mCoverMap != null) {
                mFaxEdit.mFNReceive = mCoverMap.get(CoverField.TO);
                mFaxEdit.mSenderName = mCoverMap.get(CoverField.FROM);
                mFaxEdit.mSenderPhone = mCoverMap.get(CoverField.PHONE);
                mFaxEdit.mSenderEmail = mCoverMap.get(CoverField.EMAIL);
                mFaxEdit.mSenderMessage = mCoverMap.get(CoverField.MESSAGE);
                mFaxEdit.save();
            }
        }, 300L);
    }

    /**
     * Hands the current record to FaxUtils as the edit draft before the preview page opens, so
     * that page reads the same record.
     */
    @Override
    public void clickPreview() {
        FaxUtils.setEditDraft(mFaxEdit);
        getView().startToPreview();
    }

    @Override
    public void clickAddDocuments() {
        closeKeyboard();
        getView().showSelectDocTypeDialog();
    }

    /**
     * Appends each new document after the existing ones. mSortIndex takes the list size before
     * each add, so with 2 pages present three new ones get 2, 3 and 4. Each document is saved
     * before it joins the list. Null or empty input does nothing.
     */
    @Override
    public void addDocuments(List<DocumentLite> documents) {
        if (documents != null && documents.size() > 0) {
            if (mFaxEdit == null) return;
            getView().showDocuments();
            List<DocumentLite> dls = mFaxEdit.mDocuments;
            L.i("XXX", "addDocuments dls size: " + dls.size());
            for (int i = 0; i < documents.size(); i ++) {
                DocumentLite document = documents.get(i);
                document.mSortIndex = dls.size();
                document.save();
                dls.add(document);
            }

            mFaxEdit.mDocuments = dls;

            // After a save or send reset, the view is given a new list instance; otherwise its
            // existing list is refreshed.
            if (mNewFax) {
                mNewFax = false;
                getView().setNewInstance(mFaxEdit.mDocuments);
            } else {
                getView().updateDocuments(mFaxEdit.mDocuments);
            }
            getView().slidingDocumentBom();
            setSaveDraftStatus();
            checkFaxNowStatus();
            if (RateGuideUtil.addFileShowRate()) {
                mShowRateGuide = true;
            }
        }
    }

    /**
     * Out-of-range indexes are ignored. The file and the stored row are deleted first, and the
     * view is told of the removal before the list item is removed. When the last page goes, edit
     * mode is turned off and the buttons are refreshed, since the fax may now have nothing to
     * send.
     */
    @Override
    public void deleteDocument(int index) {
        if (mFaxEdit == null || mFaxEdit.mDocuments == null) return;
        if (index < 0 || index >= mFaxEdit.mDocuments.size()) return;
        FaxUtils.deleteFile(mFaxEdit.mDocuments.get(index));
        mFaxEdit.mDocuments.get(index).delete();
        getView().notifyItemRemoved(index);
        mFaxEdit.mDocuments.remove(index);
        if (mFaxEdit.mDocuments.size() <= 0) {
            getView().showEmptyDocuments();
            mEditMode = false;
            getView().setDocumentsEditMode(mEditMode);
            setSaveDraftStatus();
            checkFaxNowStatus();
        }
    }

    /**
     * 100 starts a scan, 101 picks a photo, and any other id picks a file.
     */
    @Override
    public void selectedDocType(int selectId) {
        if (selectId == 100) {
            getView().scanDocument();
        } else if (selectId == 101) {
            getView().selectPhoto();
        } else {
            getView().selectFile();
        }
    }



    /**
     * Edit mode toggles only while documents exist. With none, it can only be switched off.
     */
    @Override
    public void clickEditDocuments() {
        closeKeyboard();
        if (mFaxEdit == null || mFaxEdit.mDocuments == null || mFaxEdit.mDocuments.size() <= 0) {
            if(mEditMode) {
                mEditMode = false;
                getView().setDocumentsEditMode(mEditMode);
            }
            return;
        }
        mEditMode = !mEditMode;
        getView().setDocumentsEditMode(mEditMode);
    }

    /**
     * Runs its checks in a fixed order. Each failure hides the loading indicator through
     * checkParamLose or start2Subs before returning. When notification is on and no email is set,
     * the create-email dialog is shown once per app run, tracked by
     * GlobalApp.mShowedCreateNotifyEmail. Later taps then send with an empty notify email.
     */
    @Override
    public void clickFaxNow() {
        closeKeyboard();
        if (!NetUtil.isConnected(GlobalApp.mContext)) {
            checkParamLose();
            return;
        }
        String notifyEmail = "";
        if (AppConfigUtil.getNotifyStatus()) {
            notifyEmail = AppConfigUtil.obtainNotifyEmail();
            if (StringUtil.isEmpty(notifyEmail)) {
                if (!GlobalApp.mShowedCreateNotifyEmail) {
                    getView().showCreateNotifyEmailDialog();
                    GlobalApp.mShowedCreateNotifyEmail = true;
                    return;
                }
            }
        }
        // Loading appears before the record and number checks, so every later failure path hides
        // it again.
        getView().showSendFaxLoading(258);

        if (mFaxEdit == null) {
            checkParamLose();
            return;
        };
        String receive = mFaxEdit.mFNPhone;
        String code = mFaxEdit.mFNCode;
        L.i("XXX", "receive: " + receive + ", code: " + code);
        if (StringUtil.isEmpty(receive) || StringUtil.isEmpty(code)) {
            checkParamLose();
            return;
        }
        if (!PhoneNumUtil.isPhoneNumberValid(receive, code)) {
            checkParamLose();
            return;
        }
        // Sending needs both an active subscription and a non-empty billing token. Failing either
        // check routes to the subscription page.
        if (!SubscribeUtil.isSubscribe()) {
            start2Subs();
            return;
        }

        String token = BillingUtil.obtainToken();
        if (token == null || token.isEmpty()) {
            start2Subs();
            return;
        }
        // The destination is the country code followed by the stored number, decoded as one
        // string.
        String destination = PhoneNumUtil.decodeNum(code + receive);
        L.i("XXX", "receive --- >>> " + destination);
        if (mFaxEdit.isAddedCover()) {
            getView().createCover(mFaxEdit);
        }

        //  保存电话本
        PhoneRecordUtils.savePhoneNum(mFaxEdit);
        //  保存草稿
        FaxUtils.setEditDraft(mFaxEdit);
        //  更新发送时间
        mFaxEdit.mSendTime = TimeUtils.getCurrentTimeStamp();
        // The record is saved with its send time before the request goes out. The result arrives
        // later as a SendFaxResultEvent, which files this same record.
        mFaxEdit.save();
        FaxUtils.sendFax(mFaxPage, destination, token, notifyEmail);

    }

    /**
     * Shared failure path for being offline, a missing or invalid number, and a failed send
     * result.
     */
    private void checkParamLose() {
        getView().hideSendFaxLoading();
        getView().showSendErrorDialog();
    }

    private void start2Subs() {
        getView().hideSendFaxLoading();
        getView().start2Subs();
    }

    /**
     * With an empty code or number the tip is left as it is, so a previously shown error tip stays
     * visible.
     */
    private void checkPhoneNum() {
        if (mFaxEdit == null) return;
        String flagCode = mFaxEdit.mFNCode;
        String inputNum = mFaxEdit.mFNPhone;
        if (StringUtil.isEmpty(flagCode) || StringUtil.isEmpty(inputNum)) {
            return;
        }
        boolean isCorrect = PhoneNumUtil.isPhoneNumberValid(inputNum, flagCode);
        if (isCorrect) {
            getView().hideErrorTipView();
        } else {
            getView().showErrorTipView();
        }
    }

    /**
     * Non-empty input enables Done. Otherwise Done is enabled only if a staged value is non-empty,
     * skipping the focused field, the flag and the code. Example: while editing email and clearing
     * it, a name still held under FROM keeps Done enabled. A null or empty map leaves the button
     * unchanged.
     */
    private void setCoverDoneBtnStatus(String inputValue) {
        if (StringUtil.isNotEmpty(inputValue)) {
            getView().setCoverDoneBtnStatus(true);
            return;
        }
        if (mCoverMap == null || mCoverMap.size() <= 0) return;

        String tmpKey = obtainKey();
        boolean hasValue = false;
        Iterator<Map.Entry<String, String>> entrySet = mCoverMap.entrySet().iterator();
        while (entrySet.hasNext()) {
            Map.Entry<String, String> next = entrySet.next();
            String key = next.getKey();
            if (key == null
                    || key.equals(tmpKey)
                    || key.equals(CoverField.FAX_CODE)
                    || key.equals(CoverField.FAX_FLAG)) {
                continue;
            }
            String tmpContent = next.getValue();
            if (StringUtil.isNotEmpty(tmpContent)) {
                hasValue = true;
                break;
            }
        }
        getView().setCoverDoneBtnStatus(hasValue);
    }

    /**
     * Requires a valid number plus either a non-empty cover path or at least one document. It
     * tests mCoverPath and mDocuments directly rather than isAddedCoverOrPage.
     */
    private void checkFaxNowStatus() {
        if (mFaxEdit == null) return;
        String flagCode = mFaxEdit.mFNCode;
        String inputNum = mFaxEdit.mFNPhone;
        if (StringUtil.isEmpty(flagCode) || StringUtil.isEmpty(inputNum)) {
            getView().setFaxNowStatus(false);
            return;
        }
        boolean isCorrect = PhoneNumUtil.isPhoneNumberValid(inputNum, flagCode);
        if (!isCorrect) {
            getView().setFaxNowStatus(false);
            return;
        }
        String coverPath = mFaxEdit.mCoverPath;
        List<DocumentLite> documents = mFaxEdit.mDocuments;
        getView().setFaxNowStatus(!StringUtil.isEmpty(coverPath) ||
                (documents != null && documents.size() > 0));
    }

    /**
     * Page type 1 maps to 1; every other type maps to 3.
     */
    private int getFaxPage() {
        return  mPageType == 1 ? 1 : 3;
    }

    /**
     * mSendRate is cleared only when it runs, so a stop before it fires leads to it being reposted
     * here with the same 2-second delay.
     */
    @Override
    public void onStart() {
        mStopped = false;
        if (mSendRate != null) HandlerUtils.postRunnable(mSendRate, 2000L);
    }

    /**
     * Removes the pending post but keeps mSendRate, so onStart can post it again.
     */
    @Override
    public void onStop() {
        mStopped = true;
        HandlerUtils.removeRunnable(mSendRate);
    }

    /**
     * Shows the add-file rating prompt at most once each time the flag is set.
     */
    @Override
    public void onResume() {
        if (mShowRateGuide) {
            mShowRateGuide = false;
            getView().showEvaluateDialog();
        }
    }

    /**
     * Acts only when the edit page type held by FaxUtils matches this page. Going through
     * addDocuments gives the scanned pages sort indexes and saves them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerAddScanDocumentEvent(AddScanDocumentEvent event) {
        if (FaxUtils.obtainEditPageType() == mPageType) {
            List<DocumentLite> documents = FaxUtils.obtainEditPhotos();
            L.i("XXX", "handlerAddScanDocumentEvent documents size: " + documents.size());
            addDocuments(documents);
        }
    }

    /**
     * Replaces mFaxEdit with the draft FaxUtils holds, so changes made on the edit page appear
     * here. The cover map is not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerUpdateDocumentEvent(UpdateDocumentEvent event) {
        if (FaxUtils.obtainEditPageType() == mPageType) {
            mFaxEdit = FaxUtils.getEditDraft();
            getView().updateDocuments(mFaxEdit.mDocuments);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEditScanDocumentEvent(EditScanDocumentEvent event) {
        if (FaxUtils.obtainEditPageType() == mPageType) {
            mFaxEdit = FaxUtils.getEditDraft();
            getView().updateDocuments(mFaxEdit.mDocuments);
        }
    }

    /**
     * Takes the draft back from FaxUtils and shows either its pages or the empty state. Unlike
     * deleteDocument, it does not leave edit mode or refresh the buttons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerDeleteDocumentEvent(DeleteDocumentEvent event) {
        if (FaxUtils.obtainEditPageType() == mPageType) {
            mFaxEdit = FaxUtils.getEditDraft();
            if (mFaxEdit.mDocuments != null && mFaxEdit.mDocuments.size() > 0) {
                getView().updateDocuments(mFaxEdit.mDocuments);
            } else {
                getView().showEmptyDocuments();
            }
        }
    }

    /**
     * Ignores results for another fax page and resends. A result of 1024 takes the send error
     * path; any other result files the fax as history.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerSendFaxResultEvent(SendFaxResultEvent event) {
        if (mFaxPage != event.faxPage) return;
        if (event.isResend) return;
        L.i("XXX", "SEND FAX RESULT ------- >>>>> " + event.result);
        if (event.result == 1024) {
            checkParamLose();
            return;
        }
        saveAsHistory();
    }

    /**
     * On page type 1 the sent record is swapped for a blank one and the page reloads. On other
     * types the record stays, is removed from drafts, and sendLoadingDismiss later finishes the
     * activity.
     */
    private void saveAsHistory() {
        mSendFax = true;
        FaxUtils.saveFaxToHistory(mFaxEdit);
        getView().sendFaxComplete();
        mNewFax = true;
        if (mPageType == 1) {
            mFaxEdit = FaxUtils.createEditFax();
            loadData2Page();
            if (RateGuideUtil.sendFaxShowRate()) {
                // The rating dialog is delayed 2 seconds after a successful send, or after the
                // page starts again when it is stopped.
                mSendRate = () -> {
                    mSendRate = null;
                    getView().showEvaluateDialog();
                };
                if (!mStopped) HandlerUtils.postRunnable(mSendRate, 2000L);
            }
        } else {
            FaxUtils.removeFaxByDraft(mFaxEdit);
        }
    }

    /**
     * Saves the record before leaving. Page type 1 then drops its reference, so a pending
     * clickSaveCover post finds null and does nothing.
     */
    @Override
    public void onDestroy() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        FaxUtils.saveFax(mFaxEdit);
        if (mPageType == 1) {
            mFaxEdit = null;
        }
        super.onDestroy();
    }

    /**
     * Finishes the focused input by calling its *Done method, then clears the focus index. With
     * IT_NONE nothing is called, so the many click handlers can call this first without side
     * effects.
     */
    @Override
    public void closeKeyboard() {
        switch (mEditInputIndex) {
            case InputIndex.IT_TOP_NUM:
                inputNumDone();
                break;
            case InputIndex.IT_RECIPIENT:
                recipientDone();
                break;
            case InputIndex.IT_BOM_NUM:
                recipientNumDone();
                break;
            case InputIndex.IT_SENDER:
                senderDone();
                break;
            case InputIndex.IT_PHONE:
                senderPhoneDone();
                break;
            case InputIndex.IT_EMAIL:
                senderEmailDone();
                break;
            case InputIndex.IT_MESSAGE:
                senderMessageDone();
                break;
        }
        mEditInputIndex = InputIndex.IT_NONE;
    }

    /**
     * Returns how many more pages may be picked out of 36. With 30 pages present it returns 6, and
     * with 40 it returns 0 rather than a negative number.
     */
    @Override
    public int getMaxCount() {
        if (mFaxEdit == null || mFaxEdit.mDocuments == null) return 36;
        return Math.max(36 - mFaxEdit.mDocuments.size(), 0);
    }

    /**
     * Taps are ignored in edit mode. Otherwise the record is handed to FaxUtils as the edit draft,
     * which the update and delete events later read back.
     */
    @Override
    public void clickDocumentsItem(int index) {
        if (mEditMode) return;
        FaxUtils.setEditDraft(mFaxEdit);
        getView().startEditPage(mPageType, index);
    }

    @Override
    public boolean getSendStatus() { return mSendFax; }

    @Override
    public void clickShowRateDialog() {
        getView().showRateGuideDialog();
    }

    @Override
    public void clickShowContactUsDialog() {
        getView().showContactUsDialog();
    }

    /**
     * Only page types other than 1 close the activity. Type 1 stays open on its fresh record.
     */
    @Override
    public void sendLoadingDismiss() {
        if (mPageType != 1) {
            getView().finishActivity();
        }
    }

    /**
     * Source-only annotation whose constants name the focusable inputs. TOP_NUM and BOM_NUM are
     * the two number fields.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface InputIndex {
        int IT_NONE = 0;
        int IT_TOP_NUM = 1;
        int IT_RECIPIENT = 2;
        int IT_BOM_NUM = 3;
        int IT_SENDER = 4;
        int IT_PHONE = 5;
        int IT_EMAIL = 6;
        int IT_MESSAGE = 7;
    }

    /**
     * Maps the focused input to its cover key, with both number fields mapping to FAX_NUM. For
     * IT_NONE it returns an empty string, which matches no key in the map, so no entry is skipped.
     */
    private String obtainKey() {
        if (mEditInputIndex == InputIndex.IT_TOP_NUM ||
                mEditInputIndex == InputIndex.IT_BOM_NUM) {
            return CoverField.FAX_NUM;
        }
        if (mEditInputIndex == InputIndex.IT_RECIPIENT) {
            return CoverField.TO;
        }

        if (mEditInputIndex == InputIndex.IT_SENDER) {
            return CoverField.FROM;
        }

        if (mEditInputIndex == InputIndex.IT_PHONE) {
            return CoverField.PHONE;
        }

        if (mEditInputIndex == InputIndex.IT_EMAIL) {
            return CoverField.EMAIL;
        }
        if (mEditInputIndex == InputIndex.IT_MESSAGE) {
            return CoverField.MESSAGE;
        }
        return "";
    }
}
