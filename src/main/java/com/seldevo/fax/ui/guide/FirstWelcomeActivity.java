/*
 * Welcome screen: mFitSystemWindows is cleared before super.setAppTheme() runs, and the start
 * button opens GuideActivity and finishes this activity, so back does not return here.
 */
package com.seldevo.fax.ui.guide;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.fax.R;

@ViewInJect(bindLayoutId = R.layout.activity_first_welcome)
public class FirstWelcomeActivity extends BaseActivity {

    @Override
    protected void setAppTheme() {
        mFitSystemWindows = false;
        super.setAppTheme();
    }

    @Override
    protected void init() {
        findViewById(R.id.mBtnGetStart).setOnClickListener(v -> {
            startActivity(GuideActivity.class);
            finish();
        });
    }
}
