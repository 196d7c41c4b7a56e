/*
 * Keeps a registry of presenters in registration order and relays each lifecycle event of the view
 * to all of them in that order. onDestroy is the last call: it relays the event and then empties
 * the registry.
 */
package com.seldevo.common.mvp;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the presenters that registered with a view and forwards the view's lifecycle to them, so
 * they still get their calls after the view has dropped its own presenter field.
 */
public class MvpControl {
    /**
     * LinkedHashSet keeps registration order for the relay and ignores a presenter saved twice.
     */
    private final Set<ILifeCircle> mPresenters = new LinkedHashSet<>();

    public void savePresenter(ILifeCircle presenter) {
        mPresenters.add(presenter);
    }

    private List<ILifeCircle> presenters() {
        // Each relay walks a copy, so a presenter that saves another presenter during a callback
        // doesn't break the loop with a ConcurrentModificationException. A presenter added that
        // way is first called on the next event.
        return new ArrayList<>(mPresenters);
    }

    public void onCreate(Bundle savedInstanceState, Intent intent, Bundle arguments) {
        for (ILifeCircle presenter : presenters()) {
            presenter.onCreate(savedInstanceState, intent, arguments);
        }
    }

    public void onStart() {
        for (ILifeCircle presenter : presenters()) {
            presenter.onStart();
        }
    }

    public void onResume() {
        for (ILifeCircle presenter : presenters()) {
            presenter.onResume();
        }
    }

    public void onPause() {
        for (ILifeCircle presenter : presenters()) {
            presenter.onPause();
        }
    }

    public void onStop() {
        for (ILifeCircle presenter : presenters()) {
            presenter.onStop();
        }
    }

    public void onNewIntent(Intent intent) {
        for (ILifeCircle presenter : presenters()) {
            presenter.onNewIntent(intent);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (ILifeCircle presenter : presenters()) {
            presenter.onSaveInstanceState(outState);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ILifeCircle presenter : presenters()) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Relays a view teardown but, unlike onDestroy, keeps every presenter registered.
     */
    public void onViewDestroy() {
        for (ILifeCircle presenter : presenters()) {
            presenter.onViewDestroy();
        }
    }

    /**
     * The presenters are dropped after their onDestroy, so none is called twice.
     */
    public void onDestroy() {
        for (ILifeCircle presenter : presenters()) {
            presenter.onDestroy();
        }
        mPresenters.clear();
    }
}
