/*
 * Base fragment that inflates the layout named by the subclass's ViewInJect annotation, then calls
 * setViewData and setClickEvent, in that order, once the view exists. The host must be an
 * RxAppCompatActivity, because onAttach casts to it. That activity is also used to build the
 * loading dialog and to post show and hide to the UI thread.
 */
package com.seldevo.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.mvp.view.LifeCircleMvpFragment;
import com.android.tu.loadingdialog.LoadingDialog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class BaseFragment extends LifeCircleMvpFragment {
    protected RxAppCompatActivity mActivity;
    private View mRootView;
    private LoadingDialog mLoading = null;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any other host type throws ClassCastException here.
        mActivity = (RxAppCompatActivity) context;
    }

    //初始化
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewInJect viewInject = this.getClass().getAnnotation(ViewInJect.class);
        if (viewInject == null) {
            throw new RuntimeException("layoutId < 0");
        }
        int layoutId = viewInject.bindLayoutId();
        // The container is passed so layout params are applied, but the view is not attached,
        // because the fragment manager adds the returned view itself.
        mRootView = inflater.inflate(layoutId, container, false);
        // Setting a listener, even a null one, makes the root clickable, so touches on empty areas
        // are consumed and do not reach views behind the fragment.
        mRootView.setOnClickListener(null);
        return mRootView;
    }


    //启动初始化
    @Override
    public void onViewCreated(@NonNull View mRootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(mRootView, savedInstanceState);
        this.mRootView = mRootView;
        setViewData(mRootView);
        setClickEvent(mRootView);
    }

    //视图均可点击事件
    public abstract void setClickEvent(View rootView);

    //设置视图数据
    public abstract void setViewData(View rootView);


    /**
     * 显示 loading
     */
    protected void showLoading() {
        showLoading(null);
    }

    /**
     * 显示 loading
     */
    protected void showLoading(View view) {
        // Only valid after onAttach has set mActivity; the dialog is created once and then reused.
        mActivity.runOnUiThread(() -> {
            if (mLoading == null) {
                mLoading = new LoadingDialog.Builder(mActivity)
                        .setMessage("Loading...")
                        .setCancelOutside(false)
                        .setCancelable(true).create();
            }
            mLoading.show();
        });


    }

    /**
     * 取消 loading
     */
    protected void hideLoading() {
        hideLoading(null);
    }

    /**
     * 取消 loading
     */
    protected void hideLoading(View view) {

        mActivity.runOnUiThread(() -> {
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
        });


    }
}
