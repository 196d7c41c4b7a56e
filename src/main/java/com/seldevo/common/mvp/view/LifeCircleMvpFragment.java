/*
 * Relays a fragment's lifecycle to the presenters saved in its MvpControl, each after the
 * framework's handling of the call. At create, presenters get the hosting activity's intent
 * together with the fragment's arguments. View teardown arrives as onViewDestroy, and onDestroy
 * comes last, after which the control is empty.
 */
package com.seldevo.common.mvp.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;

/**
 * The fragment counterpart of LifeCircleMvpActivity: the control exists from construction and
 * each lifecycle call is forwarded to the presenters saved in it.
 */
public class LifeCircleMvpFragment extends Fragment implements IMvpView {
    private final MvpControl mMvpControl = new MvpControl();

    @Override
    public MvpControl getMvpControl() {
        return mMvpControl;
    }

    private Intent hostIntent() {
        // Null while the fragment is not attached to an activity.
        return getActivity() == null ? null : getActivity().getIntent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are this fragment's own bundle, whereas the activity passes its intent's
        // extras in this position.
        mMvpControl.onCreate(savedInstanceState, hostIntent(), getArguments());
    }

    @Override
    public void onStart() {
        super.onStart();
        mMvpControl.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMvpControl.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMvpControl.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMvpControl.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMvpControl.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mMvpControl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fires when only the view is torn down while the fragment itself may live on, as on the
        // back stack, so presenters stay registered.
        mMvpControl.onViewDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMvpControl.onDestroy();
    }
}
