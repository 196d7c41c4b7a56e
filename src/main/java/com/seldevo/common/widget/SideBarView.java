/*
 * Draws a vertical column of strings, each given an equal slice of the view's height, and maps a
 * touch's y coordinate to a slice. Down and move events only highlight the slice. An up event
 * clears the highlight and passes that slice's index and text to the listener, while cancel clears
 * it without a call. The list is copied when set, so later changes to the caller's list do not
 * show.
 */
package com.seldevo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.seldevo.common.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Letter index beside a list: the letters share the view's height, a touch highlights the letter
 * under the finger, and lifting the finger reports that letter.
 */
public class SideBarView extends View {

    private List<String> mContentDataList = new ArrayList<>();
    private OnClickListenerImpl mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no entry is highlighted.
     */
    private int mSelectPosition = -1;

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(ScreenUtil.dip2px(context, 11));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setContentDataList(List<String> contentDataList) {
        mContentDataList = contentDataList == null ? new ArrayList<>() : new ArrayList<>(contentDataList);
        mSelectPosition = -1;
        invalidate();
    }

    public void setOnClickListener(OnClickListenerImpl listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = mContentDataList.size();
        if (size == 0) {
            return;
        }
        float itemHeight = (float) getHeight() / size;
        for (int i = 0; i < size; i++) {
            mPaint.setColor(i == mSelectPosition ? Color.parseColor("#1A73E8") : Color.parseColor("#666666"));
            // Ascent is negative, so subtracting ascent and descent and halving centers the text:
            // a 40 px slice with ascent -22 and descent 6 puts the baseline 28 px into the slice.
            float baseline = itemHeight * i + (itemHeight - mPaint.ascent() - mPaint.descent()) / 2;
            canvas.drawText(mContentDataList.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int size = mContentDataList.size();
        if (size == 0 || getHeight() == 0) {
            // With no entries or no height, returning false declines the gesture.
            return false;
        }
        // y scales to an index and is clamped, so dragging above or below the view still picks the
        // first or last entry; 26 entries, height 520 and y 130 give 130*26/520 = 6.
        int position = Math.max(0, Math.min(size - 1, (int) (event.getY() * size / getHeight())));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mSelectPosition = position;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                mSelectPosition = -1;
                invalidate();
                if (mListener != null) {
                    mListener.onItemUp(position, mContentDataList.get(position));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mSelectPosition = -1;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Told which letter the finger was lifted on.
     */
    public static class OnClickListenerImpl {
        public void onItemUp(int position, String selectContent) {
        }
    }
}
