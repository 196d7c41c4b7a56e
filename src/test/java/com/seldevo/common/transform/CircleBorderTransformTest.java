/*
 * Checks the Glide transform that crops a bitmap to a circle with a white ring. Native graphics
 * mode makes Robolectric rasterise for real, so getPixel returns the drawn colours. A 200x100 red
 * source with a 120x100 request becomes a 100 px square.
 */
package com.seldevo.common.transform;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleBorderTransformTest {

    @Test
    public void transformGivesARoundBitmapWithAWhiteBorder() {
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);

        Bitmap result = new CircleBorderTransform(RuntimeEnvironment.getApplication())
                .transform(new BitmapPoolAdapter(), source, 120, 100);

        // 100 px square, radius 50, border 3 px (3 dp at density 1).
        assertEquals(100, result.getWidth());
        assertEquals(100, result.getHeight());
        assertEquals(Color.RED, result.getPixel(50, 50));
        // (50, 1) lies 49 px from the centre, inside the ring between radius 47 and 50.
        assertEquals(Color.WHITE, result.getPixel(50, 1));
        // (2, 2) lies about 68 px from the centre, outside the circle, so it stays transparent.
        assertEquals(Color.TRANSPARENT, result.getPixel(2, 2));
    }
}
