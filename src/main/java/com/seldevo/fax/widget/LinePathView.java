/*
 * Touch events build one Path per stroke, and when the finger lifts the path is drawn into an ARGB
 * bitmap the size of the view, then reset. onDraw paints that bitmap and then the stroke in
 * progress, so finished and live strokes show together. clear wipes the bitmap to transparent, and
 * bitmapToByte compresses it to PNG, optionally cropped to the drawn pixels. The listener hears
 * onStart when a stroke begins and onEnd once it is committed.
 */
package com.seldevo.fax.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.seldevo.fax.callback.DrawSignListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The signature pad. Strokes are drawn onto a transparent layer in the pen colour; the view's
 * background stays out of the saved image.
 */
public class LinePathView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Created in onSizeChanged, so it stays null until the view first gets a nonzero size.
     */
    private Bitmap mCacheBitmap;
    private Canvas mCacheCanvas;
    /**
     * The previous touch point, used as the control point for the next curve segment.
     */
    private float mLastX, mLastY;
    private DrawSignListener mListener;

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(10f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.BLACK);
        setBackgroundColor(Color.WHITE);
    }

    public void setDrawSignListener(DrawSignListener listener) {
        mListener = listener;
    }

    /** Strokes already drawn keep their colour; the next stroke uses this one. */
    public void setPenColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A bitmap cannot have a zero dimension, so an empty size keeps the current layer.
        if (w <= 0 || h <= 0) return;
        Bitmap old = mCacheBitmap;
        mCacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCacheCanvas = new Canvas(mCacheBitmap);
        // Earlier strokes are copied in at the top left, so shrinking the view crops them and
        // growing it leaves the new area transparent.
        if (old != null) mCacheCanvas.drawBitmap(old, 0, 0, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch down starts a new path, since the previous stroke is already in the
                // bitmap.
                mPath.reset();
                mPath.moveTo(x, y);
                if (mListener != null) mListener.onStart();
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves toward the midpoint of the last and new points with the last point as
                // control, which smooths the line; last (10,10) and new (20,30) end the segment at
                // (15,20).
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Joins the last midpoint to the point where the finger lifted, and a cancelled
                // gesture is committed in the same way.
                mPath.lineTo(x, y);
                // Uses the pen colour at lift time, so a colour change during a stroke colours the
                // whole stroke.
                if (mCacheCanvas != null) mCacheCanvas.drawPath(mPath, mPaint);
                mPath.reset();
                if (mListener != null) mListener.onEnd();
                break;
            default:
                break;
        }
        // Saved after the switch so that ACTION_MOVE above still sees the previous point.
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCacheBitmap != null) canvas.drawBitmap(mCacheBitmap, 0, 0, null);
        // The live stroke is not in the bitmap yet, so it is drawn on top here.
        canvas.drawPath(mPath, mPaint);
    }

    public void clear() {
        mPath.reset();
        // CLEAR mode sets every pixel to fully transparent instead of blending a colour over them.
        if (mCacheCanvas != null) mCacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    /**
     * The strokes as PNG bytes. With clearBlank the image is cut to the strokes' bounds, keeping
     * a margin of blank pixels.
     */
    public byte[] bitmapToByte(boolean clearBlank, int blank) throws IOException {
        Bitmap bitmap = mCacheBitmap;
        // No bitmap means the view was never sized; a sized pad with nothing drawn still gives a
        // blank PNG.
        if (bitmap == null) throw new IOException("nothing drawn");
        if (clearBlank) bitmap = clearBlank(bitmap, blank);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG keeps the transparent background, and the quality value has no effect for this
        // lossless format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static Bitmap clearBlank(Bitmap bitmap, int blank) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        // The box starts inverted, so if right is still -1 after the scan, no pixel was drawn.
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Any nonzero ARGB value counts as ink, including faint anti-aliased edges.
                if (px[y * w + x] != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // Nothing was drawn, so the whole bitmap is returned uncropped.
        if (right < 0) return bitmap;
        // Adds the margin on every side and clamps it to the bitmap; ink spanning x 100 to 199
        // with blank 20 on a 1000px width gives 80 to 219, a width of 140.
        left = Math.max(0, left - blank);
        top = Math.max(0, top - blank);
        right = Math.min(w - 1, right + blank);
        bottom = Math.min(h - 1, bottom + blank);
        // Adds 1 because right and bottom are inclusive pixel indices.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}
