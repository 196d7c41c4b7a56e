package com.seldevo.fax.ui.sign;

import static com.seldevo.fax.ui.Pages.stroke;
import static com.seldevo.fax.ui.Pages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.seldevo.fax.R;
import com.seldevo.fax.db.SignLite;
import com.seldevo.fax.utils.SignUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignActivityTest {

    @Test
    public void aWhiteSignatureIsSavedAndComesBackAsTheLastSign() {
        SignUtil.recycler();
        SignActivity sign = Robolectric.setupActivity(SignActivity.class);
        tap(sign.findViewById(R.id.mSignWhiteLayout));
        stroke(sign.findViewById(R.id.mLinePathView), 20, 20, 60, 40, 100, 30, 140, 60);
        assertEquals(View.GONE, sign.findViewById(R.id.mTvSignTipText).getVisibility());

        tap(sign.findViewById(R.id.mTvSave));

        assertTrue(sign.isFinishing());
        SignLite last = SignUtil.obtainLastSign();
        assertEquals(Color.WHITE, last.mColor);
        Bitmap image = SignUtil.obtainLastSign(last.mSignByteArr);
        // cut to the stroke, in the pen's white on a transparent ground
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        assertTrue(java.util.Arrays.stream(pixels).anyMatch(p -> p == Color.WHITE));
        assertEquals(Color.TRANSPARENT, image.getPixel(0, image.getHeight() - 1));
        assertTrue(image.getWidth() < 140);

        SignActivity again = Robolectric.setupActivity(SignActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.mImageLastSign).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.mTvSignTipText).getVisibility());
    }
}
