/*
 * Shows a menu screen with four rows: back, privacy policy, terms and cancel subscription. init
 * registers this activity as the one click listener for all four. onClick drops taps when
 * ClickUtil.isTooFast() is true, then picks the action by view id. Back finishes the activity, the
 * policy and terms rows pass their addresses to LoadWebContentActivity.load, and the subscription
 * row uses LoadWebContentActivity.to instead.
 */
package com.seldevo.fax.ui.more;

import android.view.View;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.web.LoadWebContentActivity;
import com.seldevo.fax.R;

@ViewInJect(bindLayoutId = R.layout.activity_more)

public class MoreActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void init() {
        findViewById(R.id.mImageBack).setOnClickListener(this);
        findViewById(R.id.mPrivacyPolicyLayout).setOnClickListener(this);
        findViewById(R.id.mTermsOfUseLayout).setOnClickListener(this);
        findViewById(R.id.mCancelSubscriptionLayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isTooFast()) return;
        switch (v.getId()) {
            case R.id.mImageBack:
                finish();
                break;
            case R.id.mPrivacyPolicyLayout:
                LoadWebContentActivity.load(mContext,"https://docs.example/privacy-policy");
                break;
            case R.id.mTermsOfUseLayout:
                LoadWebContentActivity.load(mContext,"https://docs.example/terms");
                break;
            case R.id.mCancelSubscriptionLayout:
                LoadWebContentActivity.to(mContext,"https://play.google.com/store/account/subscriptions");
                break;
        }
    }

}
