/*
 * Checks that a PDF chosen through the document picker from the new-fax page is split into page
 * images and handed to the crop screen. The test taps the add-documents row, then the files row in
 * the SelectDocument dialog, and catches the ACTION_OPEN_DOCUMENT intent. It registers the PDF's
 * bytes for the returned URI and delivers the result, then waits for the next started activity and
 * builds CropActivity from it.
 */
package com.seldevo.fax.ui.newfax;

import static com.seldevo.fax.ui.Pages.twoPagePdf;
import static com.seldevo.fax.ui.Screens.await;
import static com.seldevo.fax.ui.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;

import com.seldevo.fax.R;
import com.seldevo.fax.ui.crop.CropActivity;
import com.seldevo.fax.ui.main.MainActivity;
import com.seldevo.fax.utils.FaxUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.file.Files;

/** A PDF picked through the system's document picker, from the new-fax page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfPickTest {

    @Test
    public void aTwoPagePdfFromThePickerBecomesTwoCropPages() throws Exception {
        // twoPagePdf writes a two-page PDF into the cache folder; its bytes are served for the
        // picked URI below.
        File pdf = twoPagePdf(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.pdf"));
        ActivityController<MainActivity> hosting = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity host = hosting.get();
        tap(host.findViewById(R.id.mAddDocumentsLayout));
        // The SelectDocument dialog belongs to the first fragment in the host's manager, the
        // new-fax page.
        DialogFragment types = (DialogFragment) host.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("SelectDocument");
        tap(types.getDialog().findViewById(R.id.mFilesLayout));

        ShadowActivity shadow = shadowOf(host);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // the picker's provider streams the document: available() tells only what has come so far
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        // The whole file is read into memory so it can be split into the two streams below.
        byte[] data = Files.readAllBytes(pdf.toPath());
        // The bytes come as two joined streams, the first 100 bytes and then the rest. A reader
        // that relies on available() or on a single read therefore sees only 100 bytes.
        shadowOf(host.getContentResolver()).registerInputStream(picked, new SequenceInputStream(
                new ByteArrayInputStream(data, 0, 100), new ByteArrayInputStream(data, 100, data.length - 100)));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The test polls until an activity start is recorded, because conversion may still be
        // running when the result arrives.
        await(() -> shadow.peekNextStartedActivity() != null);

        Intent crop = shadow.getNextStartedActivity();
        // Crop type 4 and two edit photos, one for each PDF page; the crop screen must then hold
        // two fragments.
        assertEquals(4, crop.getIntExtra("CROP_TYPE", 0));
        assertEquals(2, FaxUtils.obtainEditPhotos().size());
        CropActivity screen = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        assertEquals(2, screen.getSupportFragmentManager().getFragments().size());
        // the page's presenter leaves the event bus
        hosting.pause().stop().destroy();
    }
}
