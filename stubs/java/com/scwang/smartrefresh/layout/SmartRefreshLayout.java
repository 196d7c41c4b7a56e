package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here
 * serves. The served 2.x kernel (io.github.scwang90:refresh-layout-kernel) is built on the old
 * support library, which cannot be linked beside androidx, so this is a small pull-to-refresh
 * layout: pulling its content down past a threshold while the content is at its top starts the
 * refresh listener and shows a spinner; finishRefresh() puts the content back. There is no
 * load-more.
 */
public class SmartRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(SmartRefreshLayout refreshLayout);
    }

    private final int mTouchSlop;
    private final int mTriggerDistance;
    private final ProgressBar mSpinner;
    private OnRefreshListener mListener;
    private boolean mEnableRefresh = true;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
        mSpinner = new ProgressBar(context);
        mSpinner.setVisibility(GONE);
        addView(mSpinner, new LayoutParams(mTriggerDistance / 2, mTriggerDistance / 2, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setEnableLoadmore(boolean enabled) {
        // This layout has no load-more; nothing to switch.
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void finishRefresh() {
        mRefreshing = false;
        moveContent(0);
    }

    private View content() {
        return getChildAt(getChildCount() - 1);
    }

    private void moveContent(float distance) {
        content().setTranslationY(distance);
        mSpinner.setVisibility(distance > 0 ? VISIBLE : GONE);
        mSpinner.setTranslationY(Math.max(0, distance - mTriggerDistance) / 2 + mTriggerDistance / 4f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnableRefresh || mRefreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            mDragging = ev.getY() - mDownY > mTouchSlop && !content().canScrollVertically(-1);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnableRefresh || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger at half its speed.
                moveContent(Math.max(0, (ev.getY() - mDownY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (content().getTranslationY() >= mTriggerDistance && mListener != null) {
                    mRefreshing = true;
                    moveContent(mTriggerDistance);
                    mListener.onRefresh(this);
                } else {
                    moveContent(0);
                }
                return true;
            default:
                return true;
        }
    }
}
