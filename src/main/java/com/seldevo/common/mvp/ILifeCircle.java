/*
 * Contract through which a presenter receives the host screen's lifecycle events, from creation
 * with saved state, intent and arguments to destruction, plus view attachment and activity
 * results.
 */
package com.seldevo.common.mvp;

import android.content.Intent;
import android.os.Bundle;

/**
 * presenter使用Activity和Fragment的生命周期
 */
public interface ILifeCircle {
    void destroyView();

    void attachView(IMvpView view);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onSaveInstanceState(Bundle outState);

    void onStop();

    void onViewDestroy();

    void onResume();

    void onStart();

    void onCreate(Bundle savedInstanceState, Intent intent, Bundle arguments);

    void ActivityCreated(Bundle savedInstanceState, Intent intent, Bundle arguments);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
