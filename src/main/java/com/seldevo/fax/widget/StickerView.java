/*
 * Keeps a list of bitmaps with their rectangles and draws them in list order. One finger picks the
 * topmost sticker under the touch and drags it by offsetting its rectangle in place. mSelected is
 * shared between drawing and touch handling: addBitImage and ACTION_DOWN set it, and onDraw frames
 * it with the delete square only while mShowHelpBox is true. A DOWN on that square removes the
 * selected sticker, while a DOWN on empty space clears the selection and returns false. The
 * callback hears onActionDown and onActionUp around the drag of a sticker.
 */
package com.seldevo.fax.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.seldevo.fax.callback.SignMoveCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer over the page that holds signature stickers. A finger moves a sticker; the selected one
 * shows a frame with a delete box at its top-left corner until hideHelpBox().
 */
public class StickerView extends View {
    /**
     * Side of the delete square in pixels; deleteBox centres it on the sticker's top-left corner,
     * so it reaches 20 px up and left past the sticker.
     */
    private static final float DELETE_BOX = 40f;

    /**
     * Later entries are drawn on top, so hit-testing walks this list from the end to match.
     */
    private final List<Sticker> mStickers = new ArrayList<>();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDeletePaint = new Paint();
    /**
     * Can stay set after hideHelpBox, but its delete square only reacts while mShowHelpBox is
     * true.
     */
    private Sticker mSelected;
    private boolean mShowHelpBox;
    private float mLastX, mLastY;
    private SignMoveCallback mCallback;

    private static class Sticker {
        final Bitmap bitmap;
        /**
         * Kept in this view's coordinates and changed in place by drags; onDraw scales the whole
         * bitmap into it.
         */
        final RectF bounds;
        final String tag;

        Sticker(Bitmap bitmap, RectF bounds, String tag) {
            this.bitmap = bitmap;
            this.bounds = bounds;
            this.tag = tag;
        }
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(3f);
        mFramePaint.setColor(Color.parseColor("#5FB6FF"));
        mDeletePaint.setColor(Color.parseColor("#E41919"));
    }

    public void setSignMoveCallback(SignMoveCallback callback) {
        mCallback = callback;
    }

    /**
     * Adds the bitmap centred on the page, at most half the page's width, and selects it.
     */
    public void addBitImage(Bitmap bitmap, RelativeLayout parent, String tag) {
        // The width cap is half the parent's width; if the parent has no width yet, the cap is the
        // bitmap's own width and scale becomes 1. The scale never goes above 1, so small bitmaps
        // are not enlarged. Example: parent 1000 wide and bitmap 800x200 give maxWidth 500, scale
        // 0.625 and a 500x125 sticker.
        float maxWidth = parent.getWidth() > 0 ? parent.getWidth() / 2f : bitmap.getWidth();
        float scale = Math.min(1f, maxWidth / bitmap.getWidth());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The centre comes from this view's size, not the parent's; before this view is laid out
        // that centre is (0, 0).
        mSelected = new Sticker(bitmap, new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2), tag);
        mStickers.add(mSelected);
        mShowHelpBox = true;
        invalidate();
    }

    public void hideHelpBox() {
        mShowHelpBox = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : mStickers) {
            canvas.drawBitmap(sticker.bitmap, null, sticker.bounds, null);
        }
        if (mShowHelpBox && mSelected != null) {
            canvas.drawRect(mSelected.bounds, mFramePaint);
            canvas.drawRect(deleteBox(mSelected), mDeletePaint);
        }
    }

    private static RectF deleteBox(Sticker sticker) {
        return new RectF(sticker.bounds.left - DELETE_BOX / 2, sticker.bounds.top - DELETE_BOX / 2,
                sticker.bounds.left + DELETE_BOX / 2, sticker.bounds.top + DELETE_BOX / 2);
    }

    /** Touches away from every sticker fall through to the page below. */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete square is checked first, so a touch there that also lands on a
                // sticker removes the selected one instead of selecting.
                if (mShowHelpBox && mSelected != null && deleteBox(mSelected).contains(x, y)) {
                    mStickers.remove(mSelected);
                    mSelected = null;
                    invalidate();
                    return true;
                }
                mSelected = null;
                // Backwards from the top-most sticker; the loop stops at the first hit.
                for (int i = mStickers.size() - 1; i >= 0 && mSelected == null; i--) {
                    if (mStickers.get(i).bounds.contains(x, y)) mSelected = mStickers.get(i);
                }
                mShowHelpBox = mSelected != null;
                invalidate();
                // Returning false for a miss means no further events of this gesture come here, so
                // the touch reaches the page beneath; mLastX/mLastY are left unchanged in that
                // case.
                if (mSelected == null) return false;
                if (mCallback != null) mCallback.onActionDown();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSelected != null) {
                    // Moves by the delta since the previous event, which the DOWN branch set
                    // through mLastX/mLastY.
                    mSelected.bounds.offset(x - mLastX, y - mLastY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Sent only when a sticker was picked, matching the onActionDown sent at DOWN.
                if (mSelected != null && mCallback != null) mCallback.onActionUp();
                break;
            default:
                break;
        }
        mLastX = x;
        mLastY = y;
        return true;
    }
}
