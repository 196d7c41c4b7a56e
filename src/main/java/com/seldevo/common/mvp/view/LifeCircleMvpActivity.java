/*
 * An RxLifecycle AppCompat activity that relays its lifecycle to the presenters saved in its
 * MvpControl, each time after the framework's own handling. At create, the intent's extras go to
 * the presenters as the arguments bundle. onDestroy is relayed last, and after it the control
 * holds no presenters.
 */
package com.seldevo.common.mvp.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * The control exists from construction, so presenters built in a subclass's field initializers
 * can register; each lifecycle call is then forwarded to them.
 */
public class LifeCircleMvpActivity extends RxAppCompatActivity implements IMvpView {
    /**
     * Final and created at construction, so getMvpControl() never returns null.
     */
    private final MvpControl mMvpControl = new MvpControl();

    @Override
    public MvpControl getMvpControl() {
        return mMvpControl;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenters receive the launch intent and its extras, and the extras are null when the
        // intent carried none.
        mMvpControl.onCreate(savedInstanceState, getIntent(), getIntent() == null ? null : getIntent().getExtras());
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMvpControl.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMvpControl.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMvpControl.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMvpControl.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mMvpControl.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Relayed after super, so presenters write into the same outState bundle the activity has
        // already filled.
        mMvpControl.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mMvpControl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMvpControl.onDestroy();
    }
}
