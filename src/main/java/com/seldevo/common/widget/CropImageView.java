/*
 * Lets the user adjust a four-corner crop frame over a bitmap and produces the
 * perspective-corrected crop. The frame lives in image pixels in mCropPoints. viewPoints maps it
 * through the image matrix and padding for drawing and hit testing, and moveHandle maps finger
 * steps back through the inverted matrix. setImageToCrop must come first, since setCropPoints and
 * setFullImgCrop do nothing and crop returns null without a bitmap. Touches are handled only while
 * a frame exists.
 */
package com.seldevo.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.seldevo.common.callback.CropTouchCallback;

import me.pqpo.smartcropperlib.SmartCropper;

/**
 * Shows an image with a four-cornered crop frame (left-top, right-top, right-bottom, left-bottom,
 * in image pixels). A finger moves a corner, or an edge by its midpoint; crop() straightens the
 * framed area into a new bitmap and may run off the main thread.
 */
public class CropImageView extends AppCompatImageView {
    /**
     * Largest distance in view pixels at which a touch still grabs a handle.
     */
    private static final float TOUCH_RADIUS = 48f;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMaskPaint = new Paint();
    private Bitmap mBitmap;
    private Point[] mCropPoints;
    /**
     * Read only in setImageToCrop, so a change applies to the next image, not to the frame already
     * shown.
     */
    private boolean mAutoScan = true;
    private boolean mShowGuideLine = true;
    private boolean mShowEdgeMidPoint = true;
    private CropTouchCallback mTouchCallback;
    /** Index of the dragged corner (0..3), or of the dragged edge's midpoint (4..7), or -1. */
    private int mDragIndex = -1;
    /**
     * Finger position at the previous event, so each move applies only the step since then.
     */
    private float mLastX, mLastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mLinePaint.setColor(Color.parseColor("#5FB6FF"));
        mLinePaint.setStrokeWidth(4f);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mPointPaint.setColor(Color.parseColor("#5FB6FF"));
        // A mask alpha of 86 out of 255 dims the area outside the frame.
        setMaskAlpha(86);
    }

    public void setAutoScanEnable(boolean autoScan) {
        mAutoScan = autoScan;
    }

    /**
     * Takes effect at the next redraw, since no invalidate is issued here; the same holds for
     * setShowEdgeMidPoint.
     */
    public void setShowGuideLine(boolean show) {
        mShowGuideLine = show;
    }

    public void setShowEdgeMidPoint(boolean show) {
        mShowEdgeMidPoint = show;
    }

    public void setMaskAlpha(int alpha) {
        mMaskPaint.setColor(Color.argb(alpha, 0, 0, 0));
    }

    public void setTouchCallback(CropTouchCallback callback) {
        mTouchCallback = callback;
    }

    /**
     * Shows the bitmap with a frame on the edges SmartCropper finds, or on the whole image when
     * auto scan is off.
     */
    public void setImageToCrop(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        if (bitmap == null) {
            mCropPoints = null;
        } else if (mAutoScan) {
            // A scan result that is not exactly four points is ignored by setCropPoints.
            setCropPoints(SmartCropper.scan(bitmap));
        } else {
            setFullImgCrop();
        }
    }

    public void setCropPoints(Point[] points) {
        // Each point is copied, so later drags never change the caller's array; anything but
        // exactly four points is ignored.
        if (mBitmap == null || points == null || points.length != 4) return;
        mCropPoints = new Point[4];
        for (int i = 0; i < 4; i++) {
            mCropPoints[i] = new Point(points[i]);
        }
        invalidate();
    }

    public void setFullImgCrop() {
        if (mBitmap == null) return;
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        // Corners run clockwise from the top-left, the order crop and onDraw expect; an 800x600
        // bitmap gives (0,0), (800,0), (800,600), (0,600).
        setCropPoints(new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)});
    }

    /**
     * Maps the framed quadrilateral onto an upright rectangle whose sides are the frame's longer
     * opposite edges. Returns null without an image or frame.
     */
    public Bitmap crop() {
        Point[] p = mCropPoints;
        if (mBitmap == null || p == null) return null;
        // Width is the longer of the top and bottom edges, height the longer of the left and
        // right. Corners (0,0), (300,40), (310,400), (10,380) give top about 302.7 and bottom
        // about 300.7, so w is 302. Left is about 380.1 and right about 360.1, so h is 380.
        int w = (int) Math.max(distance(p[0], p[1]), distance(p[3], p[2]));
        int h = (int) Math.max(distance(p[0], p[3]), distance(p[1], p[2]));
        // A frame shorter than one pixel in either direction truncates to zero and yields no
        // bitmap.
        if (w <= 0 || h <= 0) return null;
        float[] src = {p[0].x, p[0].y, p[1].x, p[1].y, p[2].x, p[2].y, p[3].x, p[3].y};
        float[] dst = {0, 0, w, 0, w, h, 0, h};
        Matrix matrix = new Matrix();
        // With four point pairs, setPolyToPoly builds the perspective transform that sends each
        // frame corner to the matching output corner.
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Bitmap filtering smooths the resampled pixels.
        new Canvas(out).drawBitmap(mBitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    /** The frame's corners, then its edge midpoints, in view coordinates. */
    private float[] viewPoints() {
        // Slots 0 to 7 hold the four corners and slots 8 to 15 the midpoints of edges 0-1, 1-2,
        // 2-3 and 3-0, so handle i sits at pts[i*2]. mDragIndex and moveHandle use the same index
        // scheme.
        float[] pts = new float[16];
        for (int i = 0; i < 4; i++) {
            Point a = mCropPoints[i];
            Point b = mCropPoints[(i + 1) % 4];
            pts[i * 2] = a.x;
            pts[i * 2 + 1] = a.y;
            pts[8 + i * 2] = (a.x + b.x) / 2f;
            pts[8 + i * 2 + 1] = (a.y + b.y) / 2f;
        }
        // The image matrix maps image pixels into the content area, which excludes padding, so
        // padding is added afterwards.
        getImageMatrix().mapPoints(pts);
        for (int i = 0; i < 16; i += 2) {
            pts[i] += getPaddingLeft();
            pts[i + 1] += getPaddingTop();
        }
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropPoints == null) return;
        float[] v = viewPoints();
        Path frame = new Path();
        frame.moveTo(v[0], v[1]);
        for (int i = 1; i < 4; i++) frame.lineTo(v[i * 2], v[i * 2 + 1]);
        frame.close();
        Path mask = new Path();
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // The mask is the whole view minus the frame, so only the outside is dimmed.
        mask.op(frame, Path.Op.DIFFERENCE);
        canvas.drawPath(mask, mMaskPaint);
        canvas.drawPath(frame, mLinePaint);
        if (mShowGuideLine) {
            for (int k = 1; k < 3; k++) {
                float t = k / 3f;
                // Guide lines at one and two thirds join interpolated points. The first line runs
                // from the left edge (corner 0 to 3) to the right edge (corner 1 to 2); the second
                // runs from the top edge to the bottom edge.
                canvas.drawLine(lerp(v[0], v[6], t), lerp(v[1], v[7], t), lerp(v[2], v[4], t), lerp(v[3], v[5], t), mLinePaint);
                canvas.drawLine(lerp(v[0], v[2], t), lerp(v[1], v[3], t), lerp(v[6], v[4], t), lerp(v[7], v[5], t), mLinePaint);
            }
        }
        // Midpoint handles are drawn only when enabled, the same handles nearestHandle will
        // accept.
        int count = mShowEdgeMidPoint ? 8 : 4;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(v[i * 2], v[i * 2 + 1], 14f, mPointPaint);
        }
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a frame, touches fall back to the image view's default handling.
        if (mCropPoints == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down event away from every handle gives -1, so the following moves are
                // consumed without changing the frame.
                mDragIndex = nearestHandle(event.getX(), event.getY());
                mLastX = event.getX();
                mLastY = event.getY();
                if (mTouchCallback != null) mTouchCallback.onActionDown();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragIndex >= 0) {
                    // Only the step since the previous event is applied, because movePoint clamps
                    // and rounds after each step.
                    moveHandle(event.getX() - mLastX, event.getY() - mLastY);
                    mLastX = event.getX();
                    mLastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragIndex = -1;
                if (mTouchCallback != null) mTouchCallback.onActionUp();
                return true;
            default:
                return true;
        }
    }

    private int nearestHandle(float x, float y) {
        float[] v = viewPoints();
        int count = mShowEdgeMidPoint ? 8 : 4;
        int best = -1;
        // Starting at TOUCH_RADIUS means only handles within 48 px count. Because of <=, a later
        // handle at an equal distance wins, so with two handles both 30 px away the second is
        // taken.
        double bestDistance = TOUCH_RADIUS;
        for (int i = 0; i < count; i++) {
            double d = Math.hypot(v[i * 2] - x, v[i * 2 + 1] - y);
            if (d <= bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    /** Moves the dragged corner, or both corners of the dragged edge, by a view-space step. */
    private void moveHandle(float dx, float dy) {
        // The inverse image matrix turns a view-space step into image pixels. mapVectors ignores
        // translation, so only the scale applies: at a fit scale of 0.5, a 10 px finger step moves
        // 20 image pixels.
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] d = {dx, dy};
        inverse.mapVectors(d);
        if (mDragIndex < 4) {
            movePoint(mCropPoints[mDragIndex], d);
        } else {
            movePoint(mCropPoints[mDragIndex - 4], d);
            // Edge handle k (4 to 7) moves corners k-4 and (k-3)%4; handle 7, the edge from corner
            // 3 to corner 0, moves corners 3 and 0.
            movePoint(mCropPoints[(mDragIndex - 3) % 4], d);
        }
    }

    private void movePoint(Point p, float[] d) {
        // Each coordinate is rounded and clamped to 0 through the bitmap's width or height, so
        // corners stay on the image.
        p.x = Math.max(0, Math.min(mBitmap.getWidth(), Math.round(p.x + d[0])));
        p.y = Math.max(0, Math.min(mBitmap.getHeight(), Math.round(p.y + d[1])));
    }
}
