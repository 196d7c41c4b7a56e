/*
 * Base activity that reads its layout id from the ViewInJect annotation on the concrete class,
 * sets it as content, styles the status bar, then calls the subclass's init and passes it the
 * launch intent. The mFitSystemWindows and mDarkTheme flags are read during onCreate, so
 * subclasses must set them in field initialisers or in setAppTheme. It also provides class-based
 * navigation helpers, a loading dialog shared by show and hide, and a title bar helper.
 */
package com.seldevo.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.common.R;
import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.mvp.view.LifeCircleMvpActivity;
import com.seldevo.common.statusbar.StatusBarUtil;
import com.android.tu.loadingdialog.LoadingDialog;

public abstract class BaseActivity extends LifeCircleMvpActivity {
    protected Context mContext;
    private LoadingDialog mLoading = null;
    //内容是否设置稿边缘
    protected boolean mFitSystemWindows = true;

    //状态栏字体是否是深色主题 true为深色 false是白色
    protected boolean mDarkTheme = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Runs before setContentView and the status bar setup, so an override can apply a theme or
        // change the two status bar flags in time.
        setAppTheme();
        ViewInJect viewInject = this.getClass().getAnnotation(ViewInJect.class);
        if (viewInject == null) {
            throw new RuntimeException("ViewInJect is null");
        }
        int layoutId = viewInject.bindLayoutId();
        // Rejects both the default -1 and zero, so every subclass must name a real layout id.
        if (layoutId <= 0) {
            throw new RuntimeException("layoutId < 0");
        }
        setContentView(layoutId);

        //设置根布局是否稿边缘
        StatusBarUtil.setRootViewFitsSystemWindows(this, mFitSystemWindows);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);

        //设置状态栏文字图标风格, 不支持时改为半透明黑色状态栏
        if (!StatusBarUtil.setStatusBarDarkTheme(this, mDarkTheme)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        // init runs after the content view is set, so findViewById works inside it; the intent is
        // handled after init, so that handling can use views prepared there.
        init();
        handlerIntent();
    }


    /**
     * 设置主题
     */
    protected void setAppTheme() {
        // 设置主题
    }

    /**
     * The null check means the overridable handlerIntent(Intent) only ever receives a non-null
     * intent.
     */
    private void handlerIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        handlerIntent(intent);
    }

    /**
     * 处理意图
     *
     * @param intent
     */
    protected void handlerIntent(Intent intent) {

    }

    /**
     * activity 初始化
     */
    protected abstract void init();


    /**
     * Activity 跳转
     *
     * @param cls Activity Class
     */
    protected void startActivity(Class cls) {
        startActivity(new Intent(mContext, cls));
    }

    /**
     * Activity 跳转
     *
     * @param cls    Activity Class
     * @param bundle extras
     */
    protected void startActivity(Class cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        // A null bundle just starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Activity 跳转
     *
     * @param cls         Activity Class
     * @param requestCode requestCode
     */
    protected void startActivityForResult(Class cls, int requestCode) {
        startActivityForResult(new Intent(mContext, cls), requestCode);
    }

    /**
     * Activity 跳转
     *
     * @param cls         Activity Class
     * @param bundle      extras
     * @param requestCode requestCode
     */
    protected void startActivityForResult(Class cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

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
        // Posted to the UI thread so background callbacks can call it; the dialog is built on the
        // first call and reused, so later calls only show it again.
        runOnUiThread(() -> {
            if (mLoading == null) {
                mLoading = new LoadingDialog.Builder(mContext)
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

        runOnUiThread(() -> {
            // Has no effect if the dialog was never created or is already hidden, so a hide
            // without a matching show is allowed.
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
        });


    }


    /**
     * 初始化 title
     *
     * @param tvTitle
     */
    public void initTitle(String tvTitle) {
        initTitle(tvTitle, null);
    }

    /**
     * 初始化 title
     *
     * @param title 标题
     */
    public void initTitle(String title, View.OnClickListener listener) {
        // Both mImageBack and mTvTitle must exist in the current layout. The back button finishes
        // the activity when no listener is given; otherwise only the listener runs.
        ImageView mImageBack = findViewById(R.id.mImageBack);
        mImageBack.setOnClickListener(view -> {
            if (listener == null) {
                finish();
            } else {
                listener.onClick(view);
            }
        });
        TextView mTvTitle = findViewById(R.id.mTvTitle);
        mTvTitle.setText(title);
    }

}
