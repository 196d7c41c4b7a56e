package com.seldevo.fax.ui;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** What the page tests do as a user and as the device: taps, strokes, images on disk. */
public final class Pages {

    /**
     * Waits past the app's double-tap guard, then taps. The guard keeps its last tap time in a
     * static that outlives a test's clock, so it is cleared before and after, as a new process
     * would start.
     */
    public static void tap(View view) {
        clearTapGuard();
        idle(600);
        view.performClick();
        clearTapGuard();
        idle(0);
    }

    private static void clearTapGuard() {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.seldevo.common.utils.ClickUtil.class, "lastClickTime", 0L);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper and the app's background work run until the condition holds. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(50);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** A finger stroke through the given points, in the view's coordinates. */
    public static void stroke(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** A JPEG of a light page (inset by a quarter on each side) on a dark background. */
    public static String pageImage(File dir, String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(color);
        canvas.drawRect(50, 40, 150, 120, paint);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** A two-page PDF: a red rectangle on the first page, a blue one on the second. */
    public static File twoPagePdf(File file) throws Exception {
        try (org.apache.pdfbox.pdmodel.PDDocument document = new org.apache.pdfbox.pdmodel.PDDocument()) {
            for (java.awt.Color colour : new java.awt.Color[]{java.awt.Color.RED, java.awt.Color.BLUE}) {
                org.apache.pdfbox.pdmodel.PDPage page = new org.apache.pdfbox.pdmodel.PDPage();
                document.addPage(page);
                try (org.apache.pdfbox.pdmodel.PDPageContentStream content =
                             new org.apache.pdfbox.pdmodel.PDPageContentStream(document, page)) {
                    content.setNonStrokingColor(colour);
                    content.addRect(100, 100, 400, 600);
                    content.fill();
                }
            }
            document.save(file);
        }
        return file;
    }

    private Pages() {
    }
}
