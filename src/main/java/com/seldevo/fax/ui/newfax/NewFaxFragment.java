/*
 * Drives the new-fax compose screen as the view half of a presenter pair, covering the recipient
 * number with its country code, an optional cover page (recipient, sender name, phone, email and
 * message) and an ordered list of document pages. Clicks, keyboard Done actions and text edits are
 * all forwarded to NewFaxPresenter, which calls back into the IView methods here to lock or unlock
 * fields, toggle buttons, open dialogs, start pickers and refresh the document list. Each editable
 * field sits behind a mask view: tapping the mask asks the presenter to unlock the field, and
 * locking it again hands the field's text back to the presenter. Picker results come back through
 * onActivityResult, and a chosen PDF is copied to app storage, rendered to page images on an IO
 * thread and passed to the crop screen. Two one-shot flags keep text that the presenter pushes
 * into the number fields from being echoed back to it as user input.
 */
package com.seldevo.fax.ui.newfax;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseFragment;
import com.seldevo.common.observer.SimpleObserver;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.utils.KeyboardUtil;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.common.utils.T;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.common.widget.layoutmanager.FixedLayoutManager;
import com.seldevo.fax.R;
import com.seldevo.fax.adapter.DocumentAdapter;
import com.seldevo.fax.callback.CreateNotifyEmailCallback;
import com.seldevo.fax.callback.EvaluateCallback;
import com.seldevo.fax.callback.RecyclerItemTouchHelper;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.dialog.CreateNotifyEmailDialog;
import com.seldevo.fax.dialog.EvaluateDialog;
import com.seldevo.fax.dialog.NumHistoryDialog;
import com.seldevo.fax.dialog.RateGuideDialog;
import com.seldevo.fax.dialog.SaveDraftDialog;
import com.seldevo.fax.dialog.SaveDraftSuccessDialog;
import com.seldevo.fax.dialog.SelectDocTypeDialog;
import com.seldevo.fax.dialog.SendFaxLoseDialog;
import com.seldevo.fax.dialog.SendLoadDialog;
import com.seldevo.fax.model.CountryModel;
import com.seldevo.fax.ui.countries.CountriesActivity;
import com.seldevo.fax.ui.crop.CropActivity;
import com.seldevo.fax.ui.edit.EditActivity;
import com.seldevo.fax.ui.editdraft.DraftEditActivity;
import com.seldevo.fax.ui.preview.CoverPreviewActivity;
import com.seldevo.fax.ui.scan.ScanDocumentActivity;
import com.seldevo.fax.ui.selectfile.SelectFileActivity;
import com.seldevo.fax.ui.selectphoto.SelectPhotoActivity;
import com.seldevo.fax.ui.setting.SettingActivity;
import com.seldevo.fax.ui.subs.SubscribeActivity;
import com.seldevo.fax.utils.AppConfigUtil;
import com.seldevo.fax.utils.BitmapUtil;
import com.seldevo.fax.utils.DeviceInfoUtils;
import com.seldevo.fax.utils.FaxUtils;
import com.seldevo.fax.utils.PDFUtil;
import com.seldevo.fax.widget.LimitMaxLineEditText;
import com.seldevo.fax.widget.NumberFormatEditText;
import com.permissionx.guolindev.PermissionX;
import com.suke.widget.SwitchButton;
import com.umeng.commonsdk.UMConfigure;

import dev.utils.app.HandlerUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Inflates fragment_new_fax through the base class; the fragment is also the click listener and
 * the TextWatcher shared by the cover-page fields.
 */
@ViewInJect(bindLayoutId = R.layout.fragment_new_fax)
public class NewFaxFragment extends BaseFragment implements INewFaxControl.IView, View.OnClickListener, TextWatcher {

    /**
     * Created with this view at construction, so it exists before any view callback runs;
     * onDestroy drops the reference.
     */
    private NewFaxPresenter mPresenter = new NewFaxPresenter(this);
    /**
     * The scroll view's height is compared with mFaxContentLayout's height to decide how far to
     * stretch the empty-state image.
     */
    private NestedScrollView mFaxContentScrollView;
    private View mFaxContentLayout;
    private TextView mTvSaveAsDraft;
    private TextView mTvErrorTip;
    private ImageView mImageNationalFlag;
    private TextView mTvCountryCode;
    private NumberFormatEditText mEditPhoneNum;
    /**
     * Lies over the disabled number field to catch taps; it is shown when the field is locked and
     * gone when the field is editable.
     */
    private View mNumMaskView;
    private SwitchButton mSwitchCover;
    private EditText mEditRecipient;
    private View mRecipientMaskView;
    private ImageView mImageFNFlag;
    private TextView mTextFNCode;
    private NumberFormatEditText mEditRecipientNum;
    private View mRecipientNumMaskView;
    private EditText mEditSender;
    private View mSenderMaskView;
    private EditText mEditSenderPhone;
    private View mSenderPhoneMaskView;
    private EditText mEditSenderEmail;
    private View mSenderEmailMaskView;
    /**
     * Message field whose inner scrolling is given priority over the outer scroll view by the
     * touch listener in setClickEvent.
     */
    private LimitMaxLineEditText mEditMessage;
    private View mEditMessageMaskView;
    private Button mBtnDoneCover;
    private View mAddDocumentsLayout;
    private ImageView mImageEmptyFax;
    private RecyclerView mRvDocuments;
    private Button mBtnFaxNow;
    private View mFaxNowMaskView;
    private TextView mEditDocuments;
    private TextView mTvPreview;
    private DocumentAdapter mAdapter;
    /**
     * Drag helper for the document list; setDocumentsEditMode turns its long-press dragging on and
     * off.
     */
    private RecyclerItemTouchHelper mRvItemTouchHelper;
    /**
     * Loading dialog that is currently showing, or null when none is; the hide and complete
     * methods check it before use.
     */
    private SendLoadDialog mSendFaxLoading;
    private View mPageContentLayout;
    /**
     * Set right before setPhoneNumText writes text, so the next change callback from mEditPhoneNum
     * is treated as that write and not passed on.
     */
    private boolean mManualInputPhoneNum;
    /**
     * Same one-shot suppression as mManualInputPhoneNum, applied to mEditRecipientNum and set by
     * setRecipientNumText.
     */
    private boolean mManualInputRecipientNum;
    /**
     * Tracks whether the error tip is showing, so showErrorTipView and hideErrorTipView only act
     * when the state actually changes.
     */
    private boolean mShowErrorTip;

    /**
     * The PAGE_TYPE argument is not read here; setViewData hands the whole argument bundle to the
     * presenter's loadPage.
     */
    public static NewFaxFragment newInstance(int pageType) {
        NewFaxFragment newFaxFragment = new NewFaxFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("PAGE_TYPE", pageType);
        newFaxFragment.setArguments(bundle);
        return newFaxFragment;
    }

    /**
     * Every view is looked up first and loadPage runs last, so any IView call the presenter makes
     * while loading finds the fields already bound.
     */
    @Override
    public void setViewData(View view) {
        mFaxContentScrollView = view.findViewById(R.id.mFaxContentScrollView);
        mTvSaveAsDraft = view.findViewById(R.id.mTvSaveAsDraft);
        mTvErrorTip = view.findViewById(R.id.mTvErrorTip);
        mNumMaskView = view.findViewById(R.id.mNumMaskView);
        mEditPhoneNum = view.findViewById(R.id.mEditPhoneNum);
        mImageNationalFlag = view.findViewById(R.id.mImageNationalFlag);
        mTvCountryCode = view.findViewById(R.id.mTvCountryCode);
        mPageContentLayout = view.findViewById(R.id.mPageContentLayout);
        mSwitchCover = view.findViewById(R.id.mSwitchCover);
        mEditRecipient = view.findViewById(R.id.mEditRecipient);
        mRecipientMaskView = view.findViewById(R.id.mRecipientMaskView);
        mImageFNFlag = view.findViewById(R.id.mImageFNFlag);
        mTextFNCode = view.findViewById(R.id.mTextFNCode);
        mEditRecipientNum = view.findViewById(R.id.mEditRecipientNum);
        mRecipientNumMaskView = view.findViewById(R.id.mRecipientNumMaskView);
        mEditSender = view.findViewById(R.id.mEditSender);
        mSenderMaskView = view.findViewById(R.id.mSenderMaskView);
        mEditSenderPhone = view.findViewById(R.id.mEditSenderPhone);
        mSenderPhoneMaskView = view.findViewById(R.id.mSenderPhoneMaskView);
        mEditSenderEmail = view.findViewById(R.id.mEditSenderEmail);
        mSenderEmailMaskView = view.findViewById(R.id.mSenderEmailMaskView);
        mEditMessage = view.findViewById(R.id.mEditMessage);
        mEditMessageMaskView = view.findViewById(R.id.mEditMessageMaskView);
        mBtnDoneCover = view.findViewById(R.id.mBtnDoneCover);
        mAddDocumentsLayout = view.findViewById(R.id.mAddDocumentsLayout);
        mImageEmptyFax = view.findViewById(R.id.mImageEmptyFax);
        mRvDocuments = view.findViewById(R.id.mRvDocuments);
        mBtnFaxNow = view.findViewById(R.id.mBtnFaxNow);
        mFaxNowMaskView = view.findViewById(R.id.mFaxNowMaskView);
        mEditDocuments = view.findViewById(R.id.mEditDocuments);
        mTvPreview = view.findViewById(R.id.mTvPreview);
        mFaxContentLayout = view.findViewById(R.id.mFaxContentLayout);
        // page data bind
        mPresenter.loadPage(getArguments());
    }

    /**
     * Every tap target routes to onClick; the cover-page text fields share this fragment as their
     * TextWatcher, so an edit in any of them reaches inputCoverChange.
     */
    @Override
    public void setClickEvent(View view) {
        // save as draft click
        mTvSaveAsDraft.setOnClickListener(this);
        mTvErrorTip.setOnClickListener(this);
        // country
        view.findViewById(R.id.mSelectCountryLayout).setOnClickListener(this);
        // mail list
        view.findViewById(R.id.mImageMailList).setOnClickListener(this);
        // history num
        view.findViewById(R.id.mImageHistoryNum).setOnClickListener(this);
        // phone num mask view
        mNumMaskView.setOnClickListener(this);
        // show cover
        view.findViewById(R.id.mShowCoverLayout).setOnClickListener(this);
        mRecipientMaskView.setOnClickListener(this);
        // select country
        view.findViewById(R.id.mFNFlagLayout).setOnClickListener(this);
        mRecipientNumMaskView.setOnClickListener(this);
        // contacts
        view.findViewById(R.id.mImageContacts).setOnClickListener(this);
        // sender mask view
        mSenderMaskView.setOnClickListener(this);
        mSenderPhoneMaskView.setOnClickListener(this);
        mSenderEmailMaskView.setOnClickListener(this);
        mEditMessageMaskView.setOnClickListener(this);
        // done cover
        mBtnDoneCover.setOnClickListener(this);
        // preview / add documents
        mTvPreview.setOnClickListener(this);
        mAddDocumentsLayout.setOnClickListener(this);
        mEditDocuments.setOnClickListener(this);
        // fax now
        mBtnFaxNow.setOnClickListener(this);
        mFaxNowMaskView.setOnClickListener(this);

        // switch cover listener
        mSwitchCover.setOnCheckedChangeListener((view1, isChecked) -> mPresenter.addOrRedCover(isChecked));
        // input num done
        mEditPhoneNum.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true marks the Done action as handled; any other action ID returns false
            // so the framework's default handling still applies.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPresenter.inputNumDone();
                return true;
            }
            return false;
        });

        // recipient done
        mEditRecipient.addTextChangedListener(this);
        mEditRecipient.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPresenter.recipientDone();
                return true;
            }
            return false;
        });

        // Done on the cover-page number field goes to recipientNumDone, separate from inputNumDone
        // used by the main number field.
        mEditRecipientNum.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPresenter.recipientNumDone();
                return true;
            }
            return false;
        });

        // sender
        mEditSender.addTextChangedListener(this);
        mEditSender.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPresenter.senderDone();
                return true;
            }
            return false;
        });

        mEditSenderPhone.addTextChangedListener(this);
        mEditSenderPhone.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPresenter.senderPhoneDone();
                return true;
            }
            return false;
        });

        mEditSenderEmail.addTextChangedListener(this);
        mEditSenderEmail.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPresenter.senderEmailDone();
                return true;
            }
            return false;
        });

        // message change
        mEditMessage.addTextChangedListener(this);

        // 输入变化的回调
        mEditRecipientNum.setCallback(text -> {
            // setRecipientNumText sets the flag just before its setText, so the first callback
            // after that is taken as the echo of that write: the flag is cleared and nothing is
            // forwarded. Later callbacks clear the error tip and pass the text on.
            if (mManualInputRecipientNum) {
                mManualInputRecipientNum = false;
                return;
            }
            hideErrorTipView();
            mPresenter.inputRecipientNumChange(text);
        });

        // Same suppression as the recipient-number callback; genuine edits also hide the error
        // tip, which restores the normal text colour, before the presenter sees the new number.
        mEditPhoneNum.setCallback(text -> {
            if (mManualInputPhoneNum) {
                mManualInputPhoneNum = false;
                return;
            }
            hideErrorTipView();
            L.d("XXX", "mEditPhoneNum --- >> " + text);
            mPresenter.inputPhoneNumChange(text);
        });

        // 内容可滚动时禁止父布局拦截触摸事件
        mEditMessage.setOnTouchListener((v, event) -> {
            // The parent is asked not to intercept only while the message can scroll in some
            // direction, and ACTION_UP lifts that request so the outer scroll view works again for
            // the next gesture. Returning false lets the EditText still handle the touch itself.
            if (mEditMessage.canScrollVertically(1) || mEditMessage.canScrollVertically(-1)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });
    }

    /**
     * Enables or disables the save-as-draft link without hiding it; hideSaveAsDraft removes it
     * from the layout altogether.
     */
    @Override
    public void setSaveAsDraftStatus(boolean enable) {
        mTvSaveAsDraft.setEnabled(enable);
    }

    @Override
    public void hideSaveAsDraft() {
        mTvSaveAsDraft.setVisibility(View.GONE);
    }

    /**
     * Confirming in the dialog calls saveAsDraft on the presenter; the callback is attached after
     * show, on the dialog instance that is showing.
     */
    @Override
    public void showSaveDraftDialog() {
        SaveDraftDialog saveDraftDialog = SaveDraftDialog.newInstance();
        saveDraftDialog.show(getChildFragmentManager(), "SaveDraft");
        saveDraftDialog.setCallback(() -> mPresenter.saveAsDraft());
    }

    @Override
    public void saveSuccess() {
        SaveDraftSuccessDialog.newInstance().show(getChildFragmentManager(), "SaveSuccess");
    }

    /**
     * Closes the host only when it is a DraftEditActivity; in any other host, a successful draft
     * save leaves the screen open.
     */
    @Override
    public void saveDraftSuccess() {
        if (mActivity != null && mActivity instanceof DraftEditActivity) {
            mActivity.finish();
        }
    }

    @Override
    public void createCover(FaxLite faxLite) {
        BitmapUtil.createCover(mActivity, faxLite);
    }

    /**
     * Picks dark text for a valid number and red for an invalid one; hideErrorTipView also resets
     * the colour to dark.
     */
    @Override
    public void setPhoneNumCorrect(boolean correct) {
        if (correct) {
            mEditPhoneNum.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            mEditPhoneNum.setTextColor(getResources().getColor(R.color.color_E41919));
        }
    }

    /**
     * Besides showing the tip, this forces the number text red even if setPhoneNumCorrect last set
     * it dark.
     */
    @Override
    public void showErrorTipView() {
        if (mShowErrorTip) {
            return;
        }
        mShowErrorTip = true;
        mTvErrorTip.setVisibility(View.VISIBLE);
        mEditPhoneNum.setTextColor(getResources().getColor(R.color.color_E41919));
    }

    /**
     * Resetting to dark text here also overrides a red colour left by setPhoneNumCorrect(false).
     */
    @Override
    public void hideErrorTipView() {
        if (!mShowErrorTip) {
            return;
        }
        mShowErrorTip = false;
        mTvErrorTip.setVisibility(View.GONE);
        mEditPhoneNum.setTextColor(getResources().getColor(R.color.color_333333));
    }

    @Override
    public void startToSelectCountry() {
        // Request code 2730 is matched in onActivityResult, which reads the chosen country from
        // the result.
        startActivityForResult(new Intent(mActivity, CountriesActivity.class), 2730);
    }

    @Override
    public void startToSelectMailList() {
        // The contact picker opens only once READ_CONTACTS is granted, and its result comes back
        // under request code 3003; a denial only shows a toast.
        PermissionX.init(this)
            .permissions(Manifest.permission.READ_CONTACTS)
            .request((allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 3003);
                } else {
                    T.showShort("You have denied the necessary permissions");
                }
            });
    }

    @Override
    public void showNumHistoryDialog() {
        // A record picked in the history dialog is passed to the presenter, which decides what to
        // fill in.
        NumHistoryDialog dialog = new NumHistoryDialog(mActivity);
        dialog.setSelectNumCallback(lite -> mPresenter.selectPhoneRecord(lite));
        dialog.show();
    }

    /**
     * Hiding the mask lets taps reach the field, and the keyboard opens on it straight away.
     */
    @Override
    public void setEnableEditNum() {
        mEditPhoneNum.setEnabled(true);
        mNumMaskView.setVisibility(View.GONE);
        KeyboardUtil.showKeyboard(mActivity, mEditPhoneNum);
    }

    @Override
    public void setDisableEditNum() {
        // Locks the field and hides the keyboard, then hands the typed number to the presenter
        // through saveRecipientNum, the same call the cover-page number field uses.
        mEditPhoneNum.setEnabled(false);
        mNumMaskView.setVisibility(View.VISIBLE);
        KeyboardUtil.hintKeyboard(mActivity, mEditPhoneNum);
        if (mEditPhoneNum.getText() == null) {
            return;
        }
        String num = mEditPhoneNum.getText().toString();
        mPresenter.saveRecipientNum(num);
    }

    /**
     * Keeps both flag and code pairs, on the main form and on the cover page, in step, and gives
     * both number fields the code for their formatting.
     */
    @Override
    public void setFNFlagAndCode(int flag, String code) {
        mImageNationalFlag.setImageResource(flag);
        mTvCountryCode.setText(code);
        mImageFNFlag.setImageResource(flag);
        mTextFNCode.setText(code);

        mEditPhoneNum.setFlagCode(code);
        mEditRecipientNum.setFlagCode(code);
    }

    /**
     * Writes the same number into both number fields without setting the one-shot flags, so their
     * change callbacks forward it to the presenter as if typed.
     */
    @Override
    public void setRecipientNum(String recipient, String num) {
        mEditRecipient.setText(recipient);
        mEditPhoneNum.setText(num);
        mEditRecipientNum.setText(num);
    }

    /**
     * Text set here does not come back to the presenter, because the flag makes the resulting
     * callback return early.
     */
    @Override
    public void setPhoneNumText(String num) {
        mManualInputPhoneNum = true;
        mEditPhoneNum.setText(num);
    }

    @Override
    public void setRecipientNumText(String num) {
        mManualInputRecipientNum = true;
        mEditRecipientNum.setText(num);
    }

    /**
     * Each of these four fields has this fragment as a TextWatcher once setClickEvent has run, so
     * each setText here also calls inputCoverChange.
     */
    @Override
    public void setSenderInfo(String sender, String phone, String email, String message) {
        mEditSender.setText(sender);
        mEditSenderPhone.setText(phone);
        mEditSenderEmail.setText(email);
        mEditMessage.setText(message);
    }

    @Override
    public void showCoverView() {
        // mPageContentLayout holds the cover-page fields; hiding it hides the whole cover section.
        mPageContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCoverView() {
        mPageContentLayout.setVisibility(View.GONE);
    }

    /**
     * Setting the switch can fire its change listener, which calls addOrRedCover with the new
     * state.
     */
    @Override
    public void setCoverStatus(boolean open) {
        mSwitchCover.setChecked(open);
    }

    @Override
    public void setCoverDoneBtnStatus(boolean open) {
        mBtnDoneCover.setEnabled(open);
    }

    @Override
    public void setEnableRecipient() {
        mEditRecipient.setEnabled(true);
        mRecipientMaskView.setVisibility(View.GONE);
        KeyboardUtil.showKeyboard(mActivity, mEditRecipient);
    }

    @Override
    public void setDisableRecipient() {
        // Unlike the other disable methods there is no null check here; the current recipient text
        // is saved when the field locks.
        mEditRecipient.setEnabled(false);
        mRecipientMaskView.setVisibility(View.VISIBLE);
        KeyboardUtil.hintKeyboard(mActivity, mEditRecipient);

        String recipient = mEditRecipient.getText().toString();
        mPresenter.saveRecipient(recipient);
    }

    @Override
    public void setEnableRecipientNum() {
        mEditRecipientNum.setEnabled(true);
        mRecipientNumMaskView.setVisibility(View.GONE);
        KeyboardUtil.showKeyboard(mActivity, mEditRecipientNum);
    }

    @Override
    public void setDisableRecipientNum() {
        // Locking the field saves its number unless getText returns null, in which case the
        // presenter is not called.
        mEditRecipientNum.setEnabled(false);
        mRecipientNumMaskView.setVisibility(View.VISIBLE);
        KeyboardUtil.hintKeyboard(mActivity, mEditRecipientNum);
        if (mEditRecipientNum.getText() == null) {
            return;
        }
        String recipient = mEditRecipientNum.getText().toString();
        mPresenter.saveRecipientNum(recipient);
    }

    @Override
    public void setEnableSender() {
        mEditSender.setEnabled(true);
        mSenderMaskView.setVisibility(View.GONE);
        KeyboardUtil.showKeyboard(mActivity, mEditSender);
    }

    @Override
    public void setDisableSender() {
        // The sender name, phone and email fields follow the same pattern: lock, hide the
        // mask-covered keyboard, then save the text to the presenter.
        mEditSender.setEnabled(false);
        mSenderMaskView.setVisibility(View.VISIBLE);
        KeyboardUtil.hintKeyboard(mActivity, mEditSender);

        String name = mEditSender.getText().toString();
        mPresenter.saveSender(name);
    }

    @Override
    public void setEnableSenderPhone() {
        mEditSenderPhone.setEnabled(true);
        mSenderPhoneMaskView.setVisibility(View.GONE);
        KeyboardUtil.showKeyboard(mActivity, mEditSenderPhone);
    }

    @Override
    public void setDisableSenderPhone() {
        mEditSenderPhone.setEnabled(false);
        mSenderPhoneMaskView.setVisibility(View.VISIBLE);
        KeyboardUtil.hintKeyboard(mActivity, mEditSenderPhone);

        String phone = mEditSenderPhone.getText().toString();
        mPresenter.saveSenderPhone(phone);
    }

    @Override
    public void setEnableSenderEmail() {
        mEditSenderEmail.setEnabled(true);
        mSenderEmailMaskView.setVisibility(View.GONE);
        KeyboardUtil.showKeyboard(mActivity, mEditSenderEmail);
    }

    @Override
    public void setDisableSenderEmail() {
        mEditSenderEmail.setEnabled(false);
        mSenderEmailMaskView.setVisibility(View.VISIBLE);
        KeyboardUtil.hintKeyboard(mActivity, mEditSenderEmail);

        String email = mEditSenderEmail.getText().toString();
        mPresenter.saveSenderEmail(email);
    }

    @Override
    public void setEnableSenderMessage() {
        mEditMessage.setEnabled(true);
        mEditMessageMaskView.setVisibility(View.GONE);
        KeyboardUtil.showKeyboard(mActivity, mEditMessage);
    }

    @Override
    public void setDisableSenderMessage() {
        // The message is saved only when getText is not null; a null text returns before the
        // presenter is called.
        mEditMessage.setEnabled(false);
        mEditMessageMaskView.setVisibility(View.VISIBLE);
        KeyboardUtil.hintKeyboard(mActivity, mEditMessage);

        if (mEditMessage.getText() == null) {
            return;
        }
        String message = mEditMessage.getText().toString();
        mPresenter.saveSenderMessage(message);
    }

    @Override
    public void startToPreview() {
        CoverPreviewActivity.start(mActivity);
    }

    @Override
    public void showDocuments() {
        // Swaps the empty-state image for the list; showEmptyDocuments does the reverse.
        mImageEmptyFax.setVisibility(View.GONE);
        mRvDocuments.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSelectDocTypeDialog() {
        // The document type picked in the dialog goes to selectedDocType, which decides which of
        // the scan, photo or file methods below runs.
        SelectDocTypeDialog selectDocTypeDialog = SelectDocTypeDialog.newInstance();
        selectDocTypeDialog.show(getChildFragmentManager(), "SelectDocument");
        selectDocTypeDialog.setCallback(docType -> mPresenter.selectedDocType(docType));
    }

    @Override
    public void scanDocument() {
        // The scan screen starts only with camera permission; a denial only shows a toast.
        PermissionX.init(this)
            .permissions(Manifest.permission.CAMERA)
            .request((allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    ScanDocumentActivity.start(mActivity);
                } else {
                    T.showShort("You have denied the necessary permissions");
                }
            });
    }

    @Override
    public void selectPhoto() {
        // MAX_COUNT comes from the presenter, so the photo picker cannot exceed the remaining
        // document slots; the screen is started for result under request code 3276.
        PermissionX.init(this)
            .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
            .request((allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    Intent intent = new Intent(mActivity, SelectPhotoActivity.class);
                    intent.putExtra("MAX_COUNT", mPresenter.getMaxCount());
                    startActivityForResult(intent, 3276);
                } else {
                    T.showShort("You have denied the necessary permissions");
                }
            });
    }

    @Override
    public void selectFile() {
        // Android 10 以上通过系统文件选择器选择PDF
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Intent intentPdf = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intentPdf.addCategory(Intent.CATEGORY_OPENABLE);
            intentPdf.setType("application/pdf");
            startActivityForResult(intentPdf, 272);
        } else {
            PermissionX.init(this)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        // 选择文件
                        Intent intent = new Intent(mActivity, SelectFileActivity.class);
                        intent.putExtra("MAX_COUNT", mPresenter.getMaxCount());
                        startActivityForResult(intent, 3549);
                    } else {
                        T.showShort("You have denied the necessary permissions");
                    }
                });
        }
    }

    @Override
    public void updateDocuments(List<DocumentLite> documentLites) {
        // The first call creates the adapter, layout manager, and drag helper once. Later calls
        // only push new data.
        if (mAdapter == null) {
            mAdapter = new DocumentAdapter(documentLites);
            mRvDocuments.setLayoutManager(new FixedLayoutManager(mActivity));
            mRvDocuments.setAdapter(mAdapter);
            // item click listener
            mAdapter.setOnItemClickListener((adapter, view, position) -> mPresenter.clickDocumentsItem(position));
            // 删除事件
            mAdapter.setCallback(position -> mPresenter.deleteDocument(position));
            // 移动监听
            mRvItemTouchHelper = new RecyclerItemTouchHelper(documentLites, mAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mRvItemTouchHelper);
            itemTouchHelper.attachToRecyclerView(mRvDocuments);
        } else {
            mAdapter.notifyDataChange(documentLites);
        }
    }

    @Override
    public void slidingDocumentBom() {
        // The scroll is posted 120 ms later instead of running at once, so it happens after the
        // pending layout of the new rows and reaches the true bottom.
        HandlerUtils.postRunnable(() -> mFaxContentScrollView.fullScroll(View.FOCUS_DOWN), 120);
    }

    /**
     * With no adapter yet this falls back to updateDocuments, which builds the list; afterwards
     * the adapter's data is replaced outright.
     */
    @Override
    public void setNewInstance(List<DocumentLite> documentLites) {
        if (mAdapter == null) {
            updateDocuments(documentLites);
        } else {
            mAdapter.setNewInstance(documentLites);
        }
    }

    @Override
    public void notifyItemRemoved(int position) {
        // Rebinding from the removed position to the end refreshes the positions the later rows
        // hold. With the data already shortened to 4 items, removing index 1 rebinds 3 rows, 1 to
        // 3.
        if (mAdapter != null) {
            mAdapter.notifyItemRemoved(position);
            mAdapter.notifyItemRangeChanged(position, mAdapter.getData().size() - position);
        }
    }

    @Override
    public void showEmptyDocuments() {
        // Each call registers mStretchEmptyImageListener again, before the empty image is shown and the list hidden.
        mFaxContentScrollView.getViewTreeObserver().addOnGlobalLayoutListener(mStretchEmptyImageListener);

        mImageEmptyFax.setVisibility(View.VISIBLE);
        mRvDocuments.setVisibility(View.GONE);
    }

    /**
     * mStretchEmptyImageListener stretches the empty-state image so the content fills the scroll view's height.
     * Example: scroll view 1800 px, content 1500 px, image 400 px. The gap of 300 px is more than
     * 20 dp (60 px at density 3), so the image becomes 700 px tall and the content reaches 1800
     * px. The listener removes itself only after it resizes the image. While the gap stays at 20
     * dp or less, it stays registered and runs on every layout pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mStretchEmptyImageListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            float scrollHeight = mFaxContentScrollView.getHeight();
            float contentHeight = mFaxContentLayout.getHeight();
            L.i("XXX", "height P: " + scrollHeight + ", C: " + contentHeight);
            float diff = scrollHeight - contentHeight;
            if (diff > ScreenUtil.dip2px(mActivity, 20)) {
                diff += mImageEmptyFax.getHeight();

                // The cast assumes the empty image sits directly inside a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageEmptyFax.getLayoutParams();
                layoutParams.height = (int) diff;
                mImageEmptyFax.setLayoutParams(layoutParams);

                mFaxContentScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(mStretchEmptyImageListener);
            }

        }
    };

    /**
     * Before any documents exist there is no adapter, so only the Edit or Done label changes.
     */
    @Override
    public void setDocumentsEditMode(boolean edit) {
        if (mAdapter != null) {
            mAdapter.setEditMode(edit);
            mRvItemTouchHelper.setEnableLongTouch(edit);
        }
        if (edit) {
            mEditDocuments.setText(R.string.Done);
        } else {
            mEditDocuments.setText(R.string.Edit);
        }
    }

    /**
     * While disabled, the mask is shown over the button, so a tap reaches onClick through the mask
     * and shows a hint toast.
     */
    @Override
    public void setFaxNowStatus(boolean open) {
        mBtnFaxNow.setEnabled(open);
        if (open) {
            mBtnFaxNow.setTextColor(getResources().getColor(R.color.white));
            mFaxNowMaskView.setVisibility(View.GONE);
        } else {
            mBtnFaxNow.setTextColor(getResources().getColor(R.color.color_666666));
            mFaxNowMaskView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startEditPage(int type, int position) {
        // Opens the document editor on the tapped document's position.
        Intent intent = new Intent(mActivity, EditActivity.class);
        intent.putExtra("PAGE_TYPE", 1);
        intent.putExtra("POSITION", position);
        startActivity(intent);
    }

    @Override
    public void showSendFaxLoading(int faxStatus) {
        // A new dialog is created on each call and replaces any earlier reference.
        mSendFaxLoading = SendLoadDialog.newInstance(faxStatus);
        mSendFaxLoading.show(getChildFragmentManager(), "loading");
    }

    @Override
    public void hideSendFaxLoading() {
        // If dismissing throws, the error is logged and the reference is still cleared, so a later
        // call will not try to dismiss the same dialog again.
        try {
            if (mSendFaxLoading != null) {
                mSendFaxLoading.dismiss();
                mSendFaxLoading = null;
            }
        } catch (Exception e) {
            L.w("XXX", "hideSendFaxLoading --- >>> " + e.getMessage());
            mSendFaxLoading = null;
        }
    }

    @Override
    public void sendFaxComplete() {
        // The dialog stays up in its completed state, and its dismiss callback tells the presenter
        // when the user closes it; the reference is kept until hideSendFaxLoading.
        try {
            if (mSendFaxLoading != null) {
                mSendFaxLoading.setLoadComplete();
                mSendFaxLoading.setDismissCallback(() -> mPresenter.sendLoadingDismiss());
            }
        } catch (Exception e) {
            L.w("XXX", "sendFaxComplete --- >>> " + e.getMessage());
            mSendFaxLoading = null;
        }
    }

    @Override
    public void showSendErrorDialog() {
        SendFaxLoseDialog.newInstance().show(getChildFragmentManager(), "SendLose");
    }

    @Override
    public void showPreviewCover() {
        mTvPreview.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePreviewCover() {
        mTvPreview.setVisibility(View.GONE);
    }

    @Override
    public void start2Subs() {
        startActivity(new Intent(mActivity, SubscribeActivity.class));
    }

    @Override
    public void showCreateNotifyEmailDialog() {
        CreateNotifyEmailDialog createNotifyEmailDialog = CreateNotifyEmailDialog.newInstance();
        createNotifyEmailDialog.show(getChildFragmentManager(), "CreateNotify");
        // Cancel turns notification email off and calls clickFaxNow again so sending continues;
        // create only opens settings and does not send.
        createNotifyEmailDialog.setCallback(new CreateNotifyEmailCallback() {
            @Override
            public void cancel() {
                AppConfigUtil.setNotifyStatus(false);
                mPresenter.clickFaxNow();
            }

            @Override
            public void toCreate() {
                startActivity(new Intent(mActivity, SettingActivity.class));
            }
        });
    }

    @Override
    public void showEvaluateDialog() {
        EvaluateDialog evaluateDialog = EvaluateDialog.newInstance();
        evaluateDialog.show(getChildFragmentManager(), "Evaluate");
        // Both choices go through the presenter, which then calls back to showRateGuideDialog or
        // showContactUsDialog.
        evaluateDialog.setCallback(new EvaluateCallback() {
            @Override
            public void showRateGuideDialog() {
                mPresenter.clickShowRateDialog();
            }

            @Override
            public void showContactUsDialog() {
                mPresenter.clickShowContactUsDialog();
            }
        });
    }

    @Override
    public void showRateGuideDialog() {
        RateGuideDialog.newInstance().show(getChildFragmentManager(), "RateGuide");
    }

    @Override
    public void showContactUsDialog() {
        // Builds the mail body once the advertising ID arrives: brand and model, an ID line only
        // when the ID is not empty, Android and app version details, then country and short time
        // zone name. The body and subject go into a mailto chooser.
        UMConfigure.getOaid(mActivity, oaid -> {
            StringBuilder tipInfo = new StringBuilder();
            tipInfo.append("Android info: ").append("\n");
            tipInfo.append(DeviceInfoUtils.getDeviceBrand()).append(" - ").append(DeviceInfoUtils.getDeviceModel()).append("\n");
            if (!TextUtils.isEmpty(oaid)) {
                tipInfo.append("ID: ").append(oaid).append("\n");
            }
            tipInfo.append("Android ").append(DeviceInfoUtils.getDeviceAndroidVersion())
                .append(" - ").append(DeviceInfoUtils.getAppVersionName())
                .append(" - ").append(DeviceInfoUtils.getAppVersionCode()).append("\n");
            tipInfo.append(Locale.getDefault().getCountry()).append(" ")
                .append(TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT)).append("\n");
            tipInfo.append("For better assistance, we will provide the above information to our developers, please do not delete.").append("\n");

            final Intent _Intent = new Intent(Intent.ACTION_SENDTO);
            _Intent.setData(Uri.parse("mailto:feedback@mail.example"));
            _Intent.putExtra(Intent.EXTRA_SUBJECT, "「Fax」 Feedback");
            _Intent.putExtra(Intent.EXTRA_TEXT, tipInfo.toString());
            mActivity.startActivity(Intent.createChooser(_Intent, "Fax"));
        });
    }

    /**
     * Lets the host ask whether a fax send is under way.
     */
    public boolean getSendFaxStatus() {
        return mPresenter.getSendStatus();
    }

    /**
     * Like saveDraftSuccess, this closes the host only when it is the draft editor.
     */
    @Override
    public void finishActivity() {
        if (mActivity != null && mActivity instanceof DraftEditActivity) {
            mActivity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil judges too close to the previous one are dropped before any action
        // runs.
        if (ClickUtil.isTooFast()) {
            return;
        }
        switch (v.getId()) {
            // save as draft
            case R.id.mTvSaveAsDraft:
                mPresenter.clickSaveDraft();
                break;
            // click error tip view
            case R.id.mTvErrorTip:
                mPresenter.clickErrorTipView();
                break;
            // input num
            case R.id.mNumMaskView:
                mPresenter.clickInputNum();
                break;
            // show cover
            case R.id.mShowCoverLayout:
                mPresenter.clickShowCover();
                break;
            // click mask
            case R.id.mRecipientMaskView:
                mPresenter.clickRecipient();
                break;
            // select country
            case R.id.mSelectCountryLayout:
            // Both flag areas, on the main form and on the cover page, open the same country
            // picker.
            case R.id.mFNFlagLayout:
                mPresenter.clickSelectCountry();
                break;
            // recipient num
            case R.id.mRecipientNumMaskView:
                mPresenter.clickRecipientNum();
                break;
            // mail list
            case R.id.mImageContacts:
            // The contacts icon on the cover page and the mail-list icon on the main form share
            // one action.
            case R.id.mImageMailList:
                mPresenter.clickMailList();
                break;
            // click history num
            case R.id.mImageHistoryNum:
                mPresenter.clickNumHistory();
                break;
            // sender
            case R.id.mSenderMaskView:
                mPresenter.clickSender();
                break;
            case R.id.mSenderPhoneMaskView:
                mPresenter.clickSenderPhone();
                break;
            case R.id.mSenderEmailMaskView:
                mPresenter.clickSenderEmail();
                break;
            case R.id.mEditMessageMaskView:
                mPresenter.clickSenderMessage();
                break;
            // done cover
            case R.id.mBtnDoneCover:
                mPresenter.clickSaveCover();
                break;
            // preview / add documents / edit
            case R.id.mTvPreview:
                mPresenter.clickPreview();
                break;
            case R.id.mAddDocumentsLayout:
                mPresenter.clickAddDocuments();
                break;
            case R.id.mEditDocuments:
                mPresenter.clickEditDocuments();
                break;
            // Fax now
            case R.id.mBtnFaxNow:
                mPresenter.clickFaxNow();
                break;
            // This mask only covers the button while it is disabled, so the toast explains why
            // sending is blocked.
            case R.id.mFaxNowMaskView:
                T.showLong("Please enter a valid number and add documents");
                break;
        }
    }

    /**
     * Public hooks the host activity calls; both only forward to the presenter.
     */
    public void closeKeyboard() {
        mPresenter.closeKeyboard();
    }

    public void saveEditDraft() {
        mPresenter.saveEditDraft();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is checked together with RESULT_OK, so a cancelled picker changes
        // nothing.
        if (requestCode == 2730 && resultCode == Activity.RESULT_OK) {
            // 选择国家
            if (data == null) {
                return;
            }
            // The extra is cast to CountryModel and its fields are logged before the presenter
            // receives it.
            CountryModel selectCountry = (CountryModel) data.getSerializableExtra("SELECT_COUNTY");
            L.i("XXX", "Select County result: " + selectCountry.country + ", " + selectCountry.code + ", " + selectCountry.resName);
            mPresenter.selectCounty(selectCountry);
        } else if (requestCode == 3003 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // The result array holds number then name; both stay null when the lookup finds no
            // phone row or fails, and the presenter still receives it.
            String[] mailList = getPhoneContacts(data.getData());
            mPresenter.selectMainList(mailList);
        } else if (requestCode == 272 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // 获取文件的URI地址
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    // The whole document is read to the end of the stream, since available() may
                    // tell only part of it. Both streams are closed even when a read or write fails.
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] bytes = new byte[8192];
                    int length;
                    //读取流
                    try (InputStream inputStream = mActivity.getContentResolver().openInputStream(uri)) {
                        while ((length = inputStream.read(bytes)) != -1) {
                            buffer.write(bytes, 0, length);
                        }
                    }
                    bytes = buffer.toByteArray();
                    length = bytes.length;

                    // An empty stream writes no file and skips rendering; when a file is written,
                    // the path goes to the private selectFile(String).
                    if (length > 0) {
                        // 获取一个文件路径
                        String pdfFileImgPath = AppConfigUtil.obtainPDFFileImagePath();
                        try (FileOutputStream fou = new FileOutputStream(pdfFileImgPath)) {
                            fou.write(bytes, 0, length);
                            fou.flush();
                        }
                        selectFile(pdfFileImgPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void selectFile(String path) {
        // A null or empty path returns before the loading view is shown.
        if (path == null || TextUtils.isEmpty(path)) {
            return;
        }
        showLoading();
        // 先转换成Bitmap之后存储，在通过裁剪返回
        Observable.create((ObservableOnSubscribe<List<String>>) emitter -> {
            List<Bitmap> bitmapList = PDFUtil.PDF2Bitmap(mActivity, path);
            List<String> result = null;
            // 保存Bitmap到本地
            if (bitmapList.size() > 0) {
                for (int i = 0; i < bitmapList.size(); i++) {
                    String bitmapPath = AppConfigUtil.obtainSaveDocumentPath();
                    BitmapUtil.saveToPath(bitmapList.get(i), bitmapPath);
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    result.add(bitmapPath);
                }
            }
            // With no pages, no onNext is emitted, so onComplete only hides the loading view and
            // no crop screen opens.
            if (result != null) {
                emitter.onNext(result);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SimpleObserver<Object>() {
                @Override
                public void onNext(Object o) {
                    // Each path becomes a DocumentLite with doc type 102 and the current
                    // timestamp, in the same order as the pages.
                    List<String> paths = (List<String>) o;
                    List<DocumentLite> documents = new ArrayList<>();
                    // 转换成自己的 documents
                    for (int i = 0; i < paths.size(); i++) {
                        DocumentLite lite = new DocumentLite();
                        lite.mPath = paths.get(i);
                        lite.mDocType = 102;
                        lite.mTime = TimeUtils.getCurrentTimeStamp();
                        documents.add(lite);
                    }
                    // The page list is handed over before CropActivity starts.
                    FaxUtils.setEditPhotos(documents);
                    // 裁剪选择的图片
                    CropActivity.start(mActivity, 4);
                }

                @Override
                public void onComplete() {
                    // Hides the loading view after a successful run, whether or not any pages were
                    // emitted.
                    hideLoading();
                }
            });
    }

    /**
     * 获取联系人电话和姓名
     *
     * @param uri 选中联系人的uri
     */
    private String[] getPhoneContacts(Uri uri) {
        // Index 0 holds the phone number and index 1 the display name; both stay null if anything
        // fails.
        String[] contactNum = new String[2];
        try {
            ContentResolver resolver = mActivity.getContentResolver();
            // uri 为选中联系人的uri
            Cursor phoneCursor = resolver.query(uri, null, null, null, null);
            if (phoneCursor != null) {
                phoneCursor.moveToFirst();
                int phoneIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
                String contact = phoneCursor.getString(phoneIndex);
                // The ID read from the picked entry filters the phone table by CONTACT_ID to find
                // that contact's numbers.
                Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contact}, null);
                if (phone != null) {
                    // Only the first phone row is used. A contact with several numbers yields
                    // whichever one the query returns first; one with none leaves both null.
                    if (phone.moveToFirst()) {
                        String phoneResult = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        String phoneName = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        contactNum[0] = phoneResult;
                        contactNum[1] = phoneName;
                    }
                    phone.close();
                }
                phoneCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactNum;
    }


    @Override
    public void onDestroy() {
        // The presenter reference is dropped before the base class tears the fragment down.
        mPresenter = null;
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The recipient, sender, phone, email and message fields all land here; the presenter gets
     * only the new text, not which field changed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        mPresenter.inputCoverChange(s.toString());
    }

}
