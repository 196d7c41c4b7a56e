/*
 * Runs the fax app's settings screen as the passive view of SettingPresenter. It binds widgets and
 * forwards clicks and keyboard-done actions to the presenter. It then carries out the presenter's
 * calls to show or hide fields, masks, clear icons, the keyboard and the subscription rows. Each
 * editable field sits under a mask view: tapping the mask asks the presenter to open that field,
 * and closing it reads the text back and hands it to the presenter for saving. The contact and
 * rate actions build outside intents for a mail app and the Play Store.
 */
package com.seldevo.fax.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.utils.KeyboardUtil;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.utils.T;
import com.seldevo.fax.R;
import com.seldevo.fax.callback.EditInputCallback;
import com.seldevo.fax.ui.faq.FaqActivity;
import com.seldevo.fax.ui.more.MoreActivity;
import com.seldevo.fax.ui.subs.SubscribeActivity;
import com.seldevo.fax.utils.DeviceInfoUtils;
import com.seldevo.fax.widget.ClickableEditText;
import com.jingewenku.abrahamcaijin.commonutil.ToolAnimation;
import com.suke.widget.SwitchButton;
import com.umeng.commonsdk.UMConfigure;

import java.util.Locale;
import java.util.TimeZone;

@ViewInJect(bindLayoutId = R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements ISettingControl.IView, View.OnClickListener {


    /**
     * Created together with the activity, before any widget is bound; the presenter only touches
     * widgets after loadPage has run initViews and setViewListener.
     */
    private SettingPresenter mPresenter = new SettingPresenter(this);

    @Override
    protected void init() {
        // All setup is delegated to the presenter, which calls initViews, then setViewListener,
        // then fills the fields, so every listener below finds its widget already bound.
        mPresenter.loadPage();
    }

    // 1. 基本信息
    private FrameLayout mUpgradeLayout;
    // 2. Sender information
    private ClickableEditText mEditSenderName;
    private ClickableEditText mEditSenderPhone;
    private ClickableEditText mEditSenderEmail;
    private ImageView mImageClearName;
    private ImageView mImageClearPhone;
    private ImageView mImageClearEmail;
    /**
     * Each mask covers its edit field and takes the tap that opens it; it is hidden only while
     * that field is being edited and shown again when the edit closes.
     */
    private View mEntryNameMask;
    private View mEntryPhoneMask;
    private View mEntryEmailMask;
    // 3. Settings
    private SwitchButton mSwitchNotify;
    /**
     * Bound in setViewListener rather than initViews, so hideSubsEntrance depends on
     * setViewListener having run first; loadPage keeps that order.
     */
    private View mRestorePurchaseLayout;
    private View mNotifyEmailLayout;
    private ClickableEditText mEditNotifyEmail;
    private ImageView mImageClearNotifyEmail;
    private View mEntryNotifyEmailMask;


    @Override
    public void initViews() {
        mUpgradeLayout = findViewById(R.id.mUpgradeLayout);
        mEditSenderName = findViewById(R.id.mEditSenderName);
        mImageClearName = findViewById(R.id.mImageClearName);
        mEntryNameMask = findViewById(R.id.mEntryNameMask);
        mEditSenderPhone = findViewById(R.id.mEditSenderPhone);
        mImageClearPhone = findViewById(R.id.mImageClearPhone);
        mEntryPhoneMask = findViewById(R.id.mEntryPhoneMask);
        mEditSenderEmail = findViewById(R.id.mEditSenderEmail);
        mImageClearEmail = findViewById(R.id.mImageClearEmail);
        mEntryEmailMask = findViewById(R.id.mEntryEmailMask);
        mSwitchNotify = findViewById(R.id.mSwitchNotify);
        mNotifyEmailLayout = findViewById(R.id.mNotifyEmailLayout);
        mEditNotifyEmail = findViewById(R.id.mEditNotifyEmail);
        mImageClearNotifyEmail = findViewById(R.id.mImageClearNotifyEmail);
        mEntryNotifyEmailMask = findViewById(R.id.mEntryNotifyEmailMask);
    }

    @Override
    public void setViewListener() {
        ToolAnimation.addTouchDrak(mUpgradeLayout, false);
        mUpgradeLayout.setOnClickListener(this);
        findViewById(R.id.mImageBack).setOnClickListener(this);
        mRestorePurchaseLayout = findViewById(R.id.mRestorePurchaseLayout);
        mRestorePurchaseLayout.setOnClickListener(this);
        mEntryNameMask.setOnClickListener(this);
        mImageClearName.setOnClickListener(this);
        mEntryPhoneMask.setOnClickListener(this);
        mImageClearPhone.setOnClickListener(this);
        mEntryEmailMask.setOnClickListener(this);
        mImageClearEmail.setOnClickListener(this);
        findViewById(R.id.mFAQLayout).setOnClickListener(this);
        findViewById(R.id.mContactUsLayout).setOnClickListener(this);
        findViewById(R.id.mRateAppLayout).setOnClickListener(this);
        findViewById(R.id.mMoreLayout).setOnClickListener(this);

        mImageClearNotifyEmail.setOnClickListener(this);
        mEntryNotifyEmailMask.setOnClickListener(this);

        // Every field wires the same three events: inputChange shows its clear icon, inputEmpty
        // hides it, and the keyboard done action ends the edit through the presenter. The
        // presenter then calls back into the matching hideEntry method, which saves the text.
        mEditSenderName.setDoneCallback(new EditInputCallback() {
            @Override
            public void inputChange() {
                showClearNameIcon();
            }

            @Override
            public void inputEmpty() {
                hideClearNameIcon();
            }

            @Override
            public void actionDone() {
                mPresenter.senderNameEntryDone();
            }
        });
        mEditSenderPhone.setDoneCallback(new EditInputCallback() {
            @Override
            public void inputChange() {
                showClearPhoneIcon();
            }

            @Override
            public void inputEmpty() {
                hideClearPhoneIcon();
            }

            @Override
            public void actionDone() {
                mPresenter.senderPhoneEntryDone();
            }
        });

        mEditSenderEmail.setDoneCallback(new EditInputCallback() {
            @Override
            public void inputChange() {
                showClearEmailIcon();
            }

            @Override
            public void inputEmpty() {
                hideClearEmailIcon();
            }

            @Override
            public void actionDone() {
                mPresenter.senderEmailEntryDone();
            }
        });

        mEditNotifyEmail.setDoneCallback(new EditInputCallback() {
            @Override
            public void inputChange() {
                showClearNotifyEmailIcon();
            }

            @Override
            public void inputEmpty() {
                hideClearNotifyEmailIcon();
            }

            @Override
            public void actionDone() {
                mPresenter.notifyEmailEntryDone();
            }
        });

        // Each toggle goes to the presenter, which stores the new state and shows or hides the
        // notify email row to match.
        mSwitchNotify.setOnCheckedChangeListener((button, checked) -> mPresenter.setNotifyStatus(checked));
    }

    @Override
    public void start2Subs() {
        startActivity(SubscribeActivity.class);
    }

    @Override
    public void hideSubsEntrance() {
        // Hides both the upgrade row and the restore row. This runs at load when the user is
        // already subscribed, and again when a subscription success event arrives.
        mUpgradeLayout.setVisibility(View.GONE);
        mRestorePurchaseLayout.setVisibility(View.GONE);
    }

    @Override
    public void setNotifyEmailStatus(boolean notify) {
        mSwitchNotify.setChecked(notify);
    }

    @Override
    public void showNotifyEmail(String email) {
        mNotifyEmailLayout.setVisibility(View.VISIBLE);
        // Also used by clearNotifyEmail with an empty string to blank the field; nothing is stored
        // until the edit closes.
        mEditNotifyEmail.setText(email);
    }

    @Override
    public void hideNotifyEmail() {
        mNotifyEmailLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEntryNotifyEmail() {
        // Opening an edit: the mask is hidden so the field itself can take input, then the
        // keyboard is raised on that field.
        mEntryNotifyEmailMask.setVisibility(View.GONE);
        KeyboardUtil.showKeyboard(this, mEditNotifyEmail);
    }

    @Override
    public void hideEntryNotifyEmail() {
        // Closing an edit shows the mask again, drops the keyboard and saves the text. This runs
        // both on the done action and when the presenter ends the edit because another row was
        // tapped or the screen stopped.
        mEntryNotifyEmailMask.setVisibility(View.VISIBLE);
        KeyboardUtil.hintKeyboard(this, mEditNotifyEmail);
        // A null Editable is read as an empty string, so the presenter's save methods never
        // receive null.
        String email = mEditNotifyEmail.getText() == null ? "" : mEditNotifyEmail.getText().toString();
        mPresenter.saveNotifyEmail(email);
    }

    @Override
    public void showClearNotifyEmailIcon() {
        mImageClearNotifyEmail.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideClearNotifyEmailIcon() {
        mImageClearNotifyEmail.setVisibility(View.GONE);
    }

    @Override
    public void setSenderName(String name) {
        mEditSenderName.setText(name);
    }

    @Override
    public void setPhoneNumber(String phone) {
        mEditSenderPhone.setText(phone);
    }

    @Override
    public void setEmail(String email) {
        mEditSenderEmail.setText(email);
    }

    @Override
    public void showEntryName() {
        // Same open pattern as showEntryNotifyEmail, applied to the sender name field.
        mEntryNameMask.setVisibility(View.GONE);
        KeyboardUtil.showKeyboard(this, mEditSenderName);
    }

    @Override
    public void hideEntryName() {
        // Same close-and-save pattern as hideEntryNotifyEmail; the name is saved on every close,
        // even when unchanged.
        mEntryNameMask.setVisibility(View.VISIBLE);
        KeyboardUtil.hintKeyboard(this, mEditSenderName);
        String name = mEditSenderName.getText() == null ? "" : mEditSenderName.getText().toString();
        mPresenter.saveSenderName(name);
    }

    @Override
    public void showClearNameIcon() {
        mImageClearName.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideClearNameIcon() {
        mImageClearName.setVisibility(View.GONE);
    }

    @Override
    public void showEntryPhone() {
        mEntryPhoneMask.setVisibility(View.GONE);
        KeyboardUtil.showKeyboard(this, mEditSenderPhone);
    }

    @Override
    public void hideEntryPhone() {
        // Same close-and-save pattern as the name field, ending in saveSenderPhone.
        mEntryPhoneMask.setVisibility(View.VISIBLE);
        KeyboardUtil.hintKeyboard(this, mEditSenderPhone);
        String phone = mEditSenderPhone.getText() == null ? "" : mEditSenderPhone.getText().toString();
        mPresenter.saveSenderPhone(phone);
    }

    @Override
    public void showClearPhoneIcon() {
        mImageClearPhone.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideClearPhoneIcon() {
        mImageClearPhone.setVisibility(View.GONE);
    }

    @Override
    public void showEntryEmail() {
        mEntryEmailMask.setVisibility(View.GONE);
        KeyboardUtil.showKeyboard(this, mEditSenderEmail);
    }

    @Override
    public void hideEntryEmail() {
        // Same close-and-save pattern, ending in saveSenderEmail.
        mEntryEmailMask.setVisibility(View.VISIBLE);
        KeyboardUtil.hintKeyboard(this, mEditSenderEmail);
        String email = mEditSenderEmail.getText() == null ? "" : mEditSenderEmail.getText().toString();
        mPresenter.saveSenderEmail(email);
    }

    @Override
    public void showClearEmailIcon() {
        mImageClearEmail.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideClearEmailIcon() {
        mImageClearEmail.setVisibility(View.GONE);
    }

    @Override
    public void start2FAQ() {
        startActivity(FaqActivity.class);
    }

    @Override
    public void showContactUsDialog() {
        // The mail is built inside the OAID callback, so nothing opens until the Umeng SDK
        // answers. When the id is empty or null, the ID line is simply left out.
        UMConfigure.getOaid(mContext, id -> {
            StringBuilder sb = new StringBuilder();
            sb.append("Android info: ").append("\n")
                    .append(DeviceInfoUtils.getDeviceBrand())
                    .append(" - ")
                    .append(DeviceInfoUtils.getDeviceModel())
                    .append("\n");
            if (!TextUtils.isEmpty(id)) {
                sb.append("ID: ").append(id).append("\n");
            }


            // The body then reads, for example, "Android 13 - 2.1.0 - 21" followed by a line such
            // as "US PDT". The zone part is the short daylight-time name from getDisplayName(true,
            // SHORT). The country can be an empty string when the default locale has none.
            sb.append("Android ")
                    .append(DeviceInfoUtils.getDeviceAndroidVersion())
                    .append(" - ")
                    .append(DeviceInfoUtils.getAppVersionName())
                    .append(" - ")
                    .append(DeviceInfoUtils.getAppVersionCode())
                    .append("\n")
                    .append(Locale.getDefault().getCountry())
                    .append(" ")
                    .append(TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT))
                    .append("\n")
                    .append("For better assistance, we will provide the above information to our developers, please do not delete.")
                    .append("\n");

            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail; the
            // subject and the device summary are prefilled.
            Intent data = new Intent(Intent.ACTION_SENDTO);
            data.setData(Uri.parse("mailto:feedback@support.example"));
            data.putExtra(Intent.EXTRA_SUBJECT, "「Fax」 Feedback");
            data.putExtra(Intent.EXTRA_TEXT, sb.toString());
            mContext.startActivity(Intent.createChooser(data, "Fax"));
        });
    }

    @Override
    public void start2RateApp() {
        try {
            // Without the Play Store the user sees a short toast and no intent is sent.
            if (!isGooglePlayInstalled(mContext)) {
                T.showShort("Google App store is not installed");
                return;
            }
            Uri uri = Uri.parse("market://details?id=fax.sendfaxonline.android");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Pinning the package sends the market link to the Play Store app rather than to any
            // other app that handles market URIs.
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Failures during the launch, such as no activity able to handle the link, are only
            // printed, so the screen stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void start2More() {
        startActivity(MoreActivity.class);
    }

    @Override
    public void showLoad() {
        showLoading();
    }

    @Override
    public void hideLoad() {
        hideLoading();
    }

    @Override
    public void showRestoreToast(String message) {
        // Null or empty messages are dropped, so a caller passing nothing shows no toast.
        if (StringUtil.isNotEmpty(message)) {
            T.showLong(message);
        }
    }

    @Override
    public void onClick(View view) {
        // A tap is ignored whenever ClickUtil.isTooFast reports true, before any presenter call is
        // made.
        if (ClickUtil.isTooFast()) {
            return;
        }
        // Back finishes directly, and the clear icons only blank their field. Every other branch
        // calls a presenter method that first ends any open field edit, which saves its text,
        // before acting.
        switch (view.getId()) {
            case R.id.mUpgradeLayout:
                mPresenter.subscribe();
                break;
            case R.id.mImageBack:
                finish();
                break;
            case R.id.mRestorePurchaseLayout:
                mPresenter.restore();
                break;
            case R.id.mEntryNameMask:
                mPresenter.clickSenderName();
                break;
            case R.id.mImageClearName:
                mPresenter.clearSenderName();
                break;
            case R.id.mEntryPhoneMask:
                mPresenter.clickSenderPhone();
                break;
            case R.id.mImageClearPhone:
                mPresenter.clearSenderPhone();
                break;
            case R.id.mEntryEmailMask:
                mPresenter.clickSenderEmail();
                break;
            case R.id.mImageClearEmail:
                mPresenter.clearSenderEmail();
                break;
            case R.id.mFAQLayout:
                mPresenter.clickFAQ();
                break;
            case R.id.mContactUsLayout:
                mPresenter.clickContactUs();
                break;
            case R.id.mRateAppLayout:
                mPresenter.clickRateApp();
                break;
            case R.id.mMoreLayout:
                mPresenter.clickMore();
                break;
            case R.id.mEntryNotifyEmailMask:
                mPresenter.clickNotifyEmail();
                break;
            case R.id.mImageClearNotifyEmail:
                mPresenter.clearNotifyEmail();
                break;
            default:
                break;
        }
    }


    // 判断Google Play是否安装
    private boolean isGooglePlayInstalled(Context context) {
        // Treats the Play Store as installed only when its package is found and its label loads as
        // a non-null String other than "Market".
        PackageManager manager = context.getPackageManager();
        try {
            // A missing package, or a label that is not a String, throws and ends up as false.
            PackageInfo info = manager.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
            String label = (String) info.applicationInfo.loadLabel(manager);
            return label != null && !label.equals("Market");
        } catch (Exception e) {
            L.i("XXX", "isGooglePlayInstalled exception");
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        mPresenter = null;
        super.onDestroy();
    }
}
