/*
 * Collects an optional sender name, phone number and email, then marks first use as done and opens
 * MainActivity. Next saves each non-empty field through AppConfigUtil and then falls through to
 * skip. Skip goes straight to skip, so nothing typed is stored. Both buttons ignore taps that
 * ClickUtil.isTooFast() reports as too quick.
 */
package com.seldevo.fax.ui.guide;

import android.widget.EditText;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.fax.R;
import com.seldevo.fax.ui.main.MainActivity;
import com.seldevo.fax.utils.AppConfigUtil;

@ViewInJect(bindLayoutId = R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

    private EditText mEditSenderName;
    private EditText mEditSenderPhone;
    private EditText mEditSenderEmail;

    @Override
    protected void setAppTheme() {
        // The flag is cleared before the base theme call, as in the welcome screen, so the base
        // class sees the new value.
        mFitSystemWindows = false;
        super.setAppTheme();
    }

    @Override
    protected void init() {
        findViewById(R.id.mTvSkip).setOnClickListener(v -> {
            if(ClickUtil.isTooFast()) {
                return;
            }
            skip();
        });
        findViewById(R.id.mBtnNext).setOnClickListener(v -> {
            if(ClickUtil.isTooFast()) {
                return;
            }
            next();
        });
        mEditSenderName = findViewById(R.id.mEditSenderName);
        mEditSenderPhone = findViewById(R.id.mEditSenderPhone);
        mEditSenderEmail = findViewById(R.id.mEditSenderEmail);
    }

    private void next() {
        String senderName = mEditSenderName.getText().toString();
        // Empty fields are skipped, so a blank box leaves any earlier saved value untouched rather
        // than overwriting it with "".
        if(StringUtil.isNotEmpty(senderName)) {
            AppConfigUtil.saveSenderName(senderName);
        }
        String senderPhone = mEditSenderPhone.getText().toString();
        if(StringUtil.isNotEmpty(senderPhone)) {
            AppConfigUtil.saveSenderPhone(senderPhone);
        }
        String senderEmail = mEditSenderEmail.getText().toString();
        if(StringUtil.isNotEmpty(senderEmail)) {
            AppConfigUtil.saveSenderEmail(senderEmail);
        }
        skip();
    }

    private void skip() {
        // First use is recorded before MainActivity starts. finish removes the guide, so back from
        // the main screen does not reopen it.
        AppConfigUtil.saveFirstUse();
        startActivity(MainActivity.class);
        finish();
    }
}
