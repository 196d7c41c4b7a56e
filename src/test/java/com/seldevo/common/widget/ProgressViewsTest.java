/*
 * Renders two progress widgets and a circle view into bitmaps and checks colours at chosen points.
 * Attributes come from Robolectric's attribute-set builder, so each constructor reads them as if
 * inflated from XML. draw measures with exact specs, lays out at the origin and draws into an ARGB
 * bitmap; native graphics mode makes those pixels real.
 */
package com.seldevo.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.seldevo.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Measure and layout have to come before draw; without layout the view has no size and draws
     * nothing.
     */
    private static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void circularProgressDrawsAQuarterArcFromItsAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.backWidth, "10px")
                .addAttribute(R.attr.progbgColor, "#ff0000ff")
                .addAttribute(R.attr.progWidth, "10px")
                .addAttribute(R.attr.progColor, "#ff00ff00")
                .addAttribute(R.attr.progress, "250")
                .build();
        CircularProgressView view = new CircularProgressView(activity, attrs);
        // The progress is read back as given, and the drawing below expects it to fill a quarter
        // of the ring.
        assertEquals(250f, view.getProgress(), 0f);

        // 200 px square, ring radius 95 around (100, 100): the arc runs from 12 to 3 o'clock.
        Bitmap bitmap = draw(view, 200, 200);
        // (167, 33) is 67 px right and 67 px up from the centre, about 94.8 px away: on the ring,
        // halfway from 12 to 3 o'clock, inside the arc.
        assertEquals(Color.GREEN, bitmap.getPixel(167, 33));
        // The same distance at the lower left is outside the arc, where only the blue background
        // ring shows.
        assertEquals(Color.BLUE, bitmap.getPixel(33, 167));
    }

    @Test
    public void circularProgressKeepsASolidColourSetAfterItsGradient() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.progWidth, "10px")
                .addAttribute(R.attr.progStartColor, "#ffff0000")
                .addAttribute(R.attr.progFirstColor, "#ffff00ff")
                .addAttribute(R.attr.progress, "250")
                .build();
        CircularProgressView view = new CircularProgressView(activity, attrs);
        // A solid colour set after the gradient attributes must win, so the same arc point comes
        // out plain green.
        view.setProgColor("#ff00ff00");

        assertEquals(Color.GREEN, draw(view, 200, 200).getPixel(167, 33));
    }

    @Test
    public void horizontalProgressBarDrawsReachedAndUnreachedParts() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.progressbar_reach_color, "#ff00ff00")
                .addAttribute(R.attr.progressbar_unreach_color, "#ff0000ff")
                .addAttribute(R.attr.progressbar_reach_height, "4px")
                .addAttribute(R.attr.progressbar_unreach_height, "4px")
                .addAttribute(R.attr.progressbar_text_color, "#ffff0000")
                .addAttribute(R.attr.progressbar_text_size, "10px")
                .addAttribute(R.attr.progressbar_text_offset, "4px")
                .build();
        HorizontalProgressBar bar = new HorizontalProgressBar(activity, attrs);
        bar.setProgress(50);

        Bitmap bitmap = draw(bar, 200, 20);
        // (20, 10) sits near the left end at mid-height, inside the reached part; (190, 10) sits
        // near the right end, in the unreached part.
        assertEquals(Color.GREEN, bitmap.getPixel(20, 10));
        assertEquals(Color.BLUE, bitmap.getPixel(190, 10));
    }

    /**
     * xxhdpi gives density 3, which turns the view's dp sizes into the pixel radii given below.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void selectedCircleHasARingApartFromItsFill() {
        CustomCircleView view = new CustomCircleView(activity, Robolectric.buildAttributeSet().build());
        // setCircleColor returns the view, so setSelect can be chained.
        view.setCircleColor(Color.RED).setSelect(true);

        // Width 300 at density 3: ring 144..150 px from the centre, fill up to 138.
        Bitmap bitmap = draw(view, 300, 300);
        assertEquals(Color.RED, bitmap.getPixel(150, 150));
        // (150, 3) is 147 px from the centre, inside the 144..150 ring.
        assertEquals(Color.RED, bitmap.getPixel(150, 3));
        // (150, 9) is 141 px from the centre, in the gap between the fill's edge at 138 and the
        // ring.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(150, 9));
    }
}
