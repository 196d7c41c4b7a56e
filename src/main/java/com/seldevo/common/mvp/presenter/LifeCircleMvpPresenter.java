/*
 * Base presenter that holds its view only through a weak reference, so it cannot keep a destroyed
 * screen alive. getView falls back to the subclass's empty view whenever no view is attached or it
 * has been collected, so callers need no null checks.
 */
package com.seldevo.common.mvp.presenter;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;

import java.lang.ref.WeakReference;

/**
 * presenter使用Activity和Fragment的生命周期
 */
public abstract class LifeCircleMvpPresenter<T extends IMvpView> implements ILifeCircle {
    private WeakReference<T> mWeakReference;

    protected LifeCircleMvpPresenter() {

    }

    public LifeCircleMvpPresenter(IMvpView view) {
        attachView(view);
        // The presenter registers itself with the view's control only after the view is attached.
        view.getMvpControl().savePresenter(this);
    }

    @Override
    public void attachView(IMvpView view) {
        if (mWeakReference == null) {
            mWeakReference = new WeakReference<>((T) view);
        } else if (mWeakReference.get() != view) {
            mWeakReference = new WeakReference<>((T) view);
        }
    }

    @Override
    public void onDestroy() {
        // After this call, getView returns the empty view until attachView is called again.
        mWeakReference = null;
    }


    protected T getView() {
        T view = null;
        if (mWeakReference != null) {
            view = mWeakReference.get();
        }
        if (view == null) {
            return getEmptyView();
        }
        return view;
    }

    protected abstract T getEmptyView();

}
