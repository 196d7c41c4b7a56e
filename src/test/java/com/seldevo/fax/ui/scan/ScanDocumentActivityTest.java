/*
 * Runs the scan screen against Robolectric's shadow camera, feeding it generated NV21 preview
 * frames. The test fires the preview surface's callbacks itself and captures one frame by hand. It
 * then switches to auto mode so that steady frames trigger a second capture, taps Next, and checks
 * the two pages handed to the crop screen. camera reaches the Camera through private fields of the
 * preview view, and frame builds each picture at the camera's preview size.
 */
package com.seldevo.fax.ui.scan;

import static com.seldevo.fax.ui.Screens.idle;
import static com.seldevo.fax.ui.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.fax.R;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.utils.FaxUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanDocumentActivityTest {
    /**
     * Kept as a field so camera and frame can reach the running activity.
     */
    private ScanDocumentActivity scan;

    @Test
    public void framesAreCapturedByHandAndAutomaticallyCountedAndHandedToTheCropScreen() {
        ActivityController<ScanDocumentActivity> scanning = Robolectric.buildActivity(ScanDocumentActivity.class).setup();
        scan = scanning.get();
        // The first child of the camera preview container is taken as the SurfaceView.
        SurfaceView surface = (SurfaceView) ((ViewGroup) scan.findViewById(com.seldevo.common.R.id.mCameraPreview)).getChildAt(0);
        // the device: the preview surface comes up
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            // Robolectric does not create the surface itself, so each registered callback is told
            // it exists, as the device would do.
            callback.surfaceCreated(surface.getHolder());
        }

        frame();
        tap(scan.findViewById(R.id.mCircleBtn));
        // The 900 ms idle lets the capture finish before the result layout is checked; with one
        // page the counter stays hidden.
        idle(900);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.mScanResultLayout).getVisibility());
        assertEquals(View.GONE, scan.findViewById(R.id.mTvPageCount).getVisibility());

        // auto: the page held still in front of the camera is taken after the countdown
        tap(scan.findViewById(R.id.mTvAuto));
        // In auto mode, five identical frames must set the tip to "Holding steady", and 2000 ms
        // later a second page must have been taken.
        for (int i = 0; i < 5; i++) frame();
        assertEquals("Holding steady", ((TextView) scan.findViewById(R.id.mTvScanTipText)).getText().toString());
        idle(2000);
        assertEquals("2", ((TextView) scan.findViewById(R.id.mTvPageCount)).getText().toString());

        tap(scan.findViewById(R.id.mNextLayout));
        Intent next = shadowOf(scan).getNextStartedActivity();
        // Next must record crop type 2 and hand over both pages with doc type 100.
        assertEquals(2, next.getIntExtra("CROP_TYPE", 0));
        List<DocumentLite> pages = FaxUtils.obtainEditPhotos();
        assertEquals(Arrays.asList(100, 100), Arrays.asList(pages.get(0).mDocType, pages.get(1).mDocType));
        Bitmap page = BitmapFactory.decodeFile(pages.get(1).mPath);
        Camera.Size size = camera().getParameters().getPreviewSize();
        // The saved page must have the preview's width. Its centre pixel lies inside the light
        // rectangle, so its low byte (blue) must be 200 within 8.
        assertEquals(size.width, page.getWidth());
        // the light page in the middle of the dark frame
        assertEquals(200, page.getPixel(size.width / 2, size.height / 2) & 0xFF, 8);
        // a page taken just before the screen is closed; the page's presenter leaves the event bus
        frame();
        // A page is taken just before the screen closes, so the capture's work meets a destroyed
        // screen.
        tap(scan.findViewById(R.id.mCircleBtn));
        // Destroying right after the tap and then idling lets the capture's remaining work run
        // after the screen is gone.
        scanning.pause().stop().destroy();
        idle(900);
    }

    /** The camera delivers a frame: a light page (Y 200) on a dark ground (Y 30), colourless. */
    private void frame() {
        Camera.Size size = camera().getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        // NV21 holds w×h luma bytes followed by w×h/2 interleaved chroma bytes; for example
        // 640×480 gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // Every chroma byte set to 128 makes the frame colourless grey.
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The page is the central rectangle strictly between one quarter and three
                // quarters of each side; for a 640-pixel width, x runs from 161 to 479.
                boolean page = x > w / 4 && x < w * 3 / 4 && y > h / 4 && y < h * 3 / 4;
                nv21[y * w + x] = (byte) (page ? 200 : 30);
            }
        }
        // Delivers the bytes through the shadow camera's preview callback, as one camera frame.
        shadowOf(camera()).invokePreviewCallback(nv21);
    }

    private Camera camera() {
        // Reads private fields of the live preview view and of its camera source by reflection to
        // get the Camera in use.
        Object source = ReflectionHelpers.getField(scan.findViewById(R.id.mLiveCameraPreview), "mCameraSource");
        return ReflectionHelpers.getField(source, "mCamera");
    }
}
