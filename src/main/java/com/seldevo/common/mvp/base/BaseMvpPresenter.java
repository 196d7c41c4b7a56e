/*
 * Ties a presenter to a view of type T by handing that view to LifeCircleMvpPresenter's
 * constructor, and gives every callback a no-op body.
 */
package com.seldevo.common.mvp.base;

import android.content.Intent;
import android.os.Bundle;

import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.presenter.LifeCircleMvpPresenter;

/**
 * Empty lifecycle bodies, so a presenter overrides only the calls it needs.
 */
public abstract class BaseMvpPresenter<T extends IMvpView> extends LifeCircleMvpPresenter<T> {

    /**
     * The view is passed straight to the superclass; nothing is stored here.
     */
    public BaseMvpPresenter(T view) {
        super(view);
    }

    @Override
    public void destroyView() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onViewDestroy() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent, Bundle arguments) {
    }

    /**
     * Named without the "on" prefix, unlike the others, so overrides must keep this exact name.
     */
    @Override
    public void ActivityCreated(Bundle savedInstanceState, Intent intent, Bundle arguments) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
