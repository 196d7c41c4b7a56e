/*
 * Checks that NoDoubleClickListener passes a click to onNoDoubleClick only when at least
 * MIN_CLICK_DELAY_TIME has passed since an earlier click. The clicks field is shared with the
 * anonymous listener: two immediate clicks count once, and a click after sleeping past the delay
 * counts again.
 */
package com.seldevo.common.listener;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoDoubleClickListenerTest {

    private int clicks;

    @Test
    public void secondClickWithin500MsIsDropped() throws InterruptedException {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clicks++;
            }
        });

        view.performClick();
        view.performClick();
        assertEquals(1, clicks);

        // Sleeps 50 ms beyond the delay, so clock granularity cannot make the third click look too
        // early.
        Thread.sleep(NoDoubleClickListener.MIN_CLICK_DELAY_TIME + 50);
        view.performClick();
        assertEquals(2, clicks);
    }
}
