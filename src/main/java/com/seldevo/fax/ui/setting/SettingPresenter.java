/*
 * Drives the settings screen. It tracks which field is being edited, persists sender details and
 * notify settings through AppConfigUtil, and runs the purchase-restore flow. mLastEdit holds the
 * one field whose edit is open, and most actions first call closeKeyboard, which ends that edit so
 * the view reads the text back and calls the matching save method. loadPage must run first, since
 * it registers on EventBus, binds views and loads stored values; onDestroy unregisters.
 */
package com.seldevo.fax.ui.setting;

import com.seldevo.common.googlesubs.BillingUtil;
import com.seldevo.common.googlesubs.SubsSuccessEvent;
import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.fax.utils.AppConfigUtil;
import com.seldevo.fax.utils.SubscribeUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingPresenter extends BaseMvpPresenter<ISettingControl.IView> implements ISettingControl.IPresenter {

    /**
     * In-memory copy of the stored notify switch; setNotifyLayout reads it to decide whether the
     * notify email row is shown.
     */
    private boolean mNotifyStatus;

    public SettingPresenter(ISettingControl.IView view) {
        super(view);
    }

    @Override
    protected ISettingControl.IView getEmptyView() {
        return ISettingControl.emptyView;
    }

    @Override
    public void loadPage() {
        // Guarded because EventBus throws when an already registered subscriber registers again,
        // for example if loadPage runs twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must be bound before listeners are set. Listener setup must also come before any
        // hideSubsEntrance call, because the restore row is bound there.
        getView().initViews();
        getView().setViewListener();
        // Sender information
        initSenderInformation();
        // Settings
        mNotifyStatus = AppConfigUtil.getNotifyStatus();
        getView().setNotifyEmailStatus(mNotifyStatus);
        setNotifyLayout();
        // Subscribe
        if (SubscribeUtil.isSubscribe()) {
            getView().hideSubsEntrance();
        }
    }

    @Override
    public void restore() {
        getView().showLoad();
        closeKeyboard();
        // Restore runs in two steps: find a purchase token in the purchase history, then ask
        // SubscribeUtil whether that token gives an active subscription.
        BillingUtil.queryPurchaseHistory(purchaseToken -> {
            // With no token, loading ends and the user gets no message at all.
            if (StringUtil.isEmpty(purchaseToken)) {
                getView().hideLoad();
                return;
            }
            SubscribeUtil.queryPurchases(purchaseToken, () -> {
                getView().hideLoad();
                if (SubscribeUtil.isSubscribe()) {
                    // The token is kept only when the follow-up query confirms a subscription. The
                    // posted event reaches handlerSubsSuccessEvent in this presenter, which hides
                    // the subscription rows.
                    BillingUtil.saveToken(purchaseToken);
                    SubsSuccessEvent.post();
                } else {
                    getView().showRestoreToast("No relevant subscription information is found");
                }
            });
        });
    }

    @Override
    public void subscribe() {
        closeKeyboard();
        getView().start2Subs();
    }

    // ---- 设置 ----
    @Override
    public void setNotifyStatus(boolean notifyStatus) {
        closeKeyboard();
        // The field is updated before setNotifyLayout, so the row follows the new value.
        mNotifyStatus = notifyStatus;
        AppConfigUtil.setNotifyStatus(mNotifyStatus);
        setNotifyLayout();
    }

    @Override
    public void clickNotifyEmail() {
        closeKeyboard();
        // closeKeyboard has already saved any previous edit, so marking NOTIFY here leaves at most
        // one field open.
        mLastEdit = LastEdit.NOTIFY;
        getView().showEntryNotifyEmail();
    }

    @Override
    public void notifyEmailEntryDone() {
        // Reset before hideEntryNotifyEmail, so a later closeKeyboard does not end or save the
        // same edit twice.
        mLastEdit = LastEdit.NONE;
        getView().hideEntryNotifyEmail();
    }

    @Override
    public void saveNotifyEmail(String email) {
        AppConfigUtil.saveNotifyEmail(email);
    }

    @Override
    public void clearNotifyEmail() {
        // Only blanks the display and hides the icon; the empty value is stored only when the edit
        // closes through notifyEmailEntryDone.
        getView().showNotifyEmail("");
        getView().hideClearNotifyEmailIcon();
    }

    private void setNotifyLayout() {
        if (mNotifyStatus) {
            // The stored email is loaded each time the row is shown, so turning the switch on
            // restores the last saved address.
            String email = AppConfigUtil.obtainNotifyEmail();
            getView().showNotifyEmail(email);
        } else {
            getView().hideNotifyEmail();
        }
    }

    // ---- Sender information ----
    private void initSenderInformation() {
        // 名字
        String name = AppConfigUtil.getSenderName();
        // Only the name gets its clear icon set here; the phone and email icons keep whatever
        // state the view gives them.
        if (StringUtil.isEmpty(name)) {
            getView().hideClearNameIcon();
        } else {
            getView().showClearNameIcon();
        }
        getView().setSenderName(name);
        // 电话号码
        String phone = AppConfigUtil.getSenderPhone();
        getView().setPhoneNumber(phone);
        // 邮箱
        String email = AppConfigUtil.getSenderEmail();
        getView().setEmail(email);
    }

    /**
     * Starts as NONE, so closeKeyboard does nothing until a field has been opened.
     */
    private int mLastEdit = LastEdit.NONE;

    @Retention(RetentionPolicy.SOURCE)
    private @interface LastEdit {
        /**
         * The values only need to be distinct for the switch in closeKeyboard. The annotation is
         * never applied; it serves as a holder of int constants and, with SOURCE retention, leaves
         * nothing at runtime.
         */
        int NONE = 0x000;
        int SENDER = 0x100;
        int PHONE = 0x101;
        int EMAIL = 0x102;
        int NOTIFY = 0x103;
    }

    @Override
    public void clickSenderName() {
        closeKeyboard();
        mLastEdit = LastEdit.SENDER;
        getView().showEntryName();
    }

    @Override
    public void senderNameEntryDone() {
        mLastEdit = LastEdit.NONE;
        getView().hideEntryName();
    }

    @Override
    public void saveSenderName(String name) {
        AppConfigUtil.saveSenderName(name);
    }

    @Override
    public void clearSenderName() {
        getView().setSenderName("");
        getView().hideClearNameIcon();
    }


    @Override
    public void clickSenderPhone() {
        closeKeyboard();
        mLastEdit = LastEdit.PHONE;
        getView().showEntryPhone();
    }

    @Override
    public void senderPhoneEntryDone() {
        mLastEdit = LastEdit.NONE;
        getView().hideEntryPhone();
    }

    @Override
    public void saveSenderPhone(String phone) {
        AppConfigUtil.saveSenderPhone(phone);
    }

    @Override
    public void clearSenderPhone() {
        getView().setPhoneNumber("");
        getView().hideClearPhoneIcon();
    }

    @Override
    public void clickSenderEmail() {
        closeKeyboard();
        mLastEdit = LastEdit.EMAIL;
        getView().showEntryEmail();
    }

    @Override
    public void senderEmailEntryDone() {
        mLastEdit = LastEdit.NONE;
        getView().hideEntryEmail();
    }

    @Override
    public void saveSenderEmail(String email) {
        AppConfigUtil.saveSenderEmail(email);
    }

    @Override
    public void clearSenderEmail() {
        getView().setEmail("");
        getView().hideClearEmailIcon();
    }

    @Override
    public void clickFAQ() {
        closeKeyboard();
        getView().start2FAQ();
    }

    @Override
    public void clickContactUs() {
        closeKeyboard();
        getView().showContactUsDialog();
    }

    @Override
    public void clickRateApp() {
        closeKeyboard();
        getView().start2RateApp();
    }

    @Override
    public void clickMore() {
        closeKeyboard();
        getView().start2More();
    }

    // -- 关闭键盘
    private void closeKeyboard() {
        // Nothing is open, so there is no edit to end and nothing to save.
        if (mLastEdit == LastEdit.NONE) {
            return;
        }
        // Example: with mLastEdit at PHONE, senderPhoneEntryDone resets it to NONE and calls
        // hideEntryPhone, which reads the field and calls saveSenderPhone.
        switch (mLastEdit) {
            case LastEdit.SENDER:
                senderNameEntryDone();
                break;
            case LastEdit.PHONE:
                senderPhoneEntryDone();
                break;
            case LastEdit.EMAIL:
                senderEmailEntryDone();
                break;
            case LastEdit.NOTIFY:
                notifyEmailEntryDone();
                break;
            default:
                break;
        }
    }

    // ---- 订阅成功以后
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerSubsSuccessEvent(SubsSuccessEvent event) {
        // Delivered on the main thread, so the view can hide the rows directly whichever thread
        // posted the event.
        getView().hideSubsEntrance();
    }


    // ---- 生命周期
    @Override
    public void onStop() {
        // Ends any open edit when the screen stops, so text typed without pressing done is still
        // saved.
        closeKeyboard();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
