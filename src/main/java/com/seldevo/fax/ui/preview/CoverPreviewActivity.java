/*
 * Shows a read-only preview of a fax cover page built from the current edit draft. The activity
 * only holds the text views and passes each step to its presenter. init asks the presenter to load
 * the page. The presenter calls back initViews and setViewListener to bind the views, then pushes
 * the page, recipient and sender text through the setters. The back image is the only control, and
 * it closes the screen.
 */
package com.seldevo.fax.ui.preview;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.fax.R;

@ViewInJect(bindLayoutId = R.layout.activity_cover_preview)
public class CoverPreviewActivity extends BaseActivity implements ICoverPreviewControl.IView {

    /**
     * Created with this activity as its view during field setup, so it already exists when init
     * runs.
     */
    private CoverPreviewPresenter mPresenter = new CoverPreviewPresenter(this);
    private TextView mTvPageInfo;
    private TextView mRecipientName;
    private TextView mRecipientNum;
    private TextView mSenderName;
    private TextView mSenderPhone;
    private TextView mSenderEmail;
    private TextView mSenderMessage;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CoverPreviewActivity.class));
    }

    @Override
    protected void init() {
        // The presenter calls initViews before any setter, so the TextView fields are set by the
        // time text arrives.
        mPresenter.loadPage(getIntent());
    }

    @Override
    public void initViews() {
        mTvPageInfo = findViewById(R.id.mTvPageInfo);
        mRecipientName = findViewById(R.id.mRecipientName);
        mRecipientNum = findViewById(R.id.mRecipientNum);
        mSenderName = findViewById(R.id.mSenderName);
        mSenderPhone = findViewById(R.id.mSenderPhone);
        mSenderEmail = findViewById(R.id.mSenderEmail);
        mSenderMessage = findViewById(R.id.mSenderMessage);
    }

    @Override
    public void setViewListener() {
        findViewById(R.id.mImageBack).setOnClickListener(v -> finish());
    }

    @Override
    public void setPageInfo(String pageInfo) {
        mTvPageInfo.setText(pageInfo);
    }

    @Override
    public void setRecipientInfo(String name, String phone) {
        mRecipientName.setText(name);
        mRecipientNum.setText(phone);
    }

    @Override
    public void setSenderInfo(String name, String phone, String email, String message) {
        mSenderName.setText(name);
        mSenderPhone.setText(phone);
        mSenderEmail.setText(email);
        mSenderMessage.setText(message);
    }

    @Override
    protected void onDestroy() {
        mPresenter = null;
        super.onDestroy();
    }
}
