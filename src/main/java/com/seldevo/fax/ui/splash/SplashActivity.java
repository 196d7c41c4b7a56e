/*
 * Splash screen that hands startup to SplashPresenter and, on its callback, opens either the guide
 * or the main screen. It then finishes itself so that back cannot return here, and the back key
 * does nothing while it shows.
 */
package com.seldevo.fax.ui.splash;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.fax.R;
import com.seldevo.fax.ui.guide.FirstWelcomeActivity;
import com.seldevo.fax.ui.main.MainActivity;

/**
 * 启动页
 */
@ViewInJect(bindLayoutId = R.layout.activity_splash)
public class SplashActivity extends BaseActivity implements ISplashControl.IView {

    /**
     * The presenter is built with this activity as its view, ready for loadPage in init.
     */
    private SplashPresenter mPresenter = new SplashPresenter(this);

    @Override
    protected void init() {
        mPresenter.loadPage();
    }

    @Override
    public void startToMain() {
        startActivity(MainActivity.class);
        finish();
    }

    @Override
    public void startToGuide() {
        startActivity(FirstWelcomeActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        mPresenter = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //启动页屏蔽返回键
    }
}
