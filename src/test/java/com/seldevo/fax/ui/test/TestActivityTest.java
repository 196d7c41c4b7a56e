/*
 * Taps one view on TestActivity and checks the toast that follows, which echoes a user name after
 * a fixed prefix.
 */
package com.seldevo.fax.ui.test;

import static org.junit.Assert.assertEquals;

import com.seldevo.fax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void tapStoresTheNameAndToastsItBack() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);

        activity.findViewById(R.id.mTvFindBorder).performClick();

        assertEquals("setting user name -- >> Jane", ShadowToast.getTextOfLatestToast());
    }
}
