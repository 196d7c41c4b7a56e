/*
 * Runs one photo-to-page flow from start to end. Two photos drawn by pageImage in Color.LTGRAY go
 * to the crop screen the way the photo screen hands them on, where they are cropped with the
 * border toggle, a drag and a rotate. They then go as a draft to the edit screen, which applies a
 * filter and a drawn signature that are checked in the saved luminance image. A second visit
 * restores the original filter and deletes the second page, and a last visit opens a draft with no
 * pages. Each check reads files and fields that the earlier steps write, so the steps only work in
 * this order.
 */
package com.seldevo.fax.ui.crop;

import static com.seldevo.fax.ui.Pages.pageImage;
import static com.seldevo.fax.ui.Pages.stroke;
import static com.seldevo.fax.ui.ScreenTaps.next;
import static com.seldevo.fax.ui.Screens.await;
import static com.seldevo.fax.ui.Screens.idle;
import static com.seldevo.fax.ui.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.seldevo.common.widget.CropImageView;
import com.seldevo.fax.R;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.ui.Screens;
import com.seldevo.fax.ui.edit.EditActivity;
import com.seldevo.fax.ui.sign.SignActivity;
import com.seldevo.fax.utils.FaxUtils;
import com.seldevo.fax.utils.SignUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Two photos through the crop screen, then the edit screen with a filter, a signature and a delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropAndEditTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Only the empty-draft edit screen goes through Screens.start, so it is the only one this
        // closes; the two edit screens built directly in the test are destroyed there by hand.
        Screens.close();
    }

    @Test
    public void cropPagesThenFilterSignAndDeleteOnTheEditScreen() throws Exception {
        List<DocumentLite> photos = new ArrayList<>();
        for (String name : new String[]{"p1.jpg", "p2.jpg"}) {
            DocumentLite photo = new DocumentLite();
            photo.mPath = pageImage(new File(app.getFilesDir(), "photos"), name, Color.LTGRAY);
            photos.add(photo);
        }
        // as the photo screen hands them on
        FaxUtils.setEditPhotos(photos);
        Intent start = new Intent(app, CropActivity.class).putExtra("CROP_TYPE", 1).putExtra("POSITION", 0);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, start).setup().get();
        // Gives the pager time to attach its page fragments before fragment 0's view is read.
        idle(100);
        CropImageView page1 = (CropImageView) crop.getSupportFragmentManager().getFragments().get(0).getView();
        TextView findBorder = crop.findViewById(R.id.mTvFindBorder);

        // The first tap finds the border: the crop narrows from the full 200 px to about 100, and
        // the label offers the opposite action.
        tap(crop.findViewById(R.id.mFindBorderLayout));
        assertEquals("Select All", findBorder.getText().toString());
        assertEquals(100, page1.crop().getWidth(), 3);
        tap(crop.findViewById(R.id.mFindBorderLayout));
        assertEquals(200, page1.crop().getWidth());
        assertEquals("Find Border", findBorder.getText().toString());
        // a finger drags the left edge by its midpoint a quarter of the page to the right
        float[] edge = {0, 80, 50, 80};
        // Touches arrive in view coordinates, so the points go through the image matrix and then
        // get the padding added.
        page1.getImageMatrix().mapPoints(edge);
        float left = edge[0] + page1.getPaddingLeft();
        float top = edge[1] + page1.getPaddingTop();
        float right = edge[2] + page1.getPaddingLeft();
        // Drags from the edge to the right and holds there, so the crop width goes from 200 to 200
        // - 50 = 150.
        stroke(page1, left, top, right, top, right, top);
        assertEquals(150, page1.crop().getWidth(), 3);
        // A third tap goes back to the found border, which is why the saved first crop later
        // measures about 100 by 80.
        tap(crop.findViewById(R.id.mFindBorderLayout));

        tap(crop.findViewById(R.id.mImageNext));
        assertEquals("2/2", ((TextView) crop.findViewById(R.id.mTvPagerIndex)).getText().toString());
        // Rotating swaps the second page's 200 by 160 to the 160 by 200 asserted on its saved
        // file.
        tap(crop.findViewById(R.id.mRotateLayout));
        tap(crop.findViewById(R.id.mImageToNext));
        // Writing the crops runs off the main thread, so the test polls until the screen finishes.
        await(crop::isFinishing);

        // The crop screen fills mEditPath on the same DocumentLite objects that were handed in.
        Bitmap cropped1 = BitmapFactory.decodeFile(photos.get(0).mEditPath);
        DocumentLite second = photos.get(1);
        Bitmap cropped2 = BitmapFactory.decodeFile(second.mEditPath);
        assertTrue(Math.abs(cropped1.getWidth() - 100) <= 3 && Math.abs(cropped1.getHeight() - 80) <= 3);
        assertEquals(160, cropped2.getWidth());
        assertEquals(200, cropped2.getHeight());

        // the new-fax page keeps the pages as its draft and opens the edit screen on the first
        FaxLite fax = new FaxLite();
        fax.mDocuments = FaxUtils.obtainEditPhotos();
        FaxUtils.setEditDraft(fax);
        Intent edit = new Intent(app, EditActivity.class).putExtra("PAGE_TYPE", 1).putExtra("POSITION", 0);
        ActivityController<EditActivity> editing = Robolectric.buildActivity(EditActivity.class, edit).setup();
        EditActivity editor = editing.get();
        await(() -> "1/2".equals(((TextView) editor.findViewById(R.id.mTvPagerIndex)).getText().toString()));
        View page = editor.getSupportFragmentManager().getFragments().get(0).getView();
        // The page image loads in the background, so both the real thread and the looper are given
        // time.
        Thread.sleep(300);
        idle(300);
        tap(editor.findViewById(R.id.mFilterStyle3));
        // The page image stays hidden while the filter runs, so seeing it again means the filter
        // is done.
        await(() -> page.findViewById(R.id.mImage).getVisibility() == View.VISIBLE);
        SignUtil.recycler();
        tap(editor.findViewById(R.id.mSignLayout));
        SignActivity sign = next(editor, SignActivity.class);
        // Draws one dark stroke through four points for the signature.
        stroke(sign.findViewById(R.id.mLinePathView), 20, 20, 60, 40, 100, 30, 140, 60);
        tap(sign.findViewById(R.id.mTvSave));
        tap(editor.findViewById(R.id.mTvDone));
        await(editor::isFinishing);
        idle(300);
        editing.pause().stop().destroy();

        Bitmap styled = BitmapFactory.decodeFile(photos.get(0).mEditLumPath);
        assertEquals(3, photos.get(0).mFilterType);
        // A pixel of the light grey background at a quarter of the width must come out near white,
        // brighter than LTGRAY's 204.
        assertTrue(grey(styled, styled.getWidth() / 4, styled.getHeight() / 2) > 245);
        assertTrue("signature on the page", darkest(styled) < 64);

        // Reuses the same intent on the draft that FaxUtils still holds.
        ActivityController<EditActivity> editingAgain = Robolectric.buildActivity(EditActivity.class, edit).setup();
        EditActivity again = editingAgain.get();
        await(() -> "1/2".equals(((TextView) again.findViewById(R.id.mTvPagerIndex)).getText().toString()));
        Thread.sleep(300);
        idle(300);
        View first = again.getSupportFragmentManager().getFragments().get(0).getView();
        tap(again.findViewById(R.id.mFilterOriginal));
        // Done captures the page as it shows; while the filter still runs the image is hidden
        await(() -> first.findViewById(R.id.mImage).getVisibility() == View.VISIBLE);
        ((ViewPager) again.findViewById(R.id.mViewPager)).setCurrentItem(1);
        tap(again.findViewById(R.id.mDeleteLayout));
        DialogFragment tip = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("DeleteTip");
        tap(tip.getDialog().findViewById(R.id.mTvDelete));
        assertEquals(1, FaxUtils.getEditDraft().mDocuments.size());
        assertEquals("1/1", ((TextView) again.findViewById(R.id.mTvPagerIndex)).getText().toString());
        // Deleting the page also removes its cropped file.
        assertFalse(new File(second.mEditPath).exists());
        tap(again.findViewById(R.id.mTvDone));
        await(again::isFinishing);
        idle(300);
        editingAgain.pause().stop().destroy();

        Bitmap original = BitmapFactory.decodeFile(photos.get(0).mEditLumPath);
        assertEquals(0, photos.get(0).mFilterType);
        // The restored original, read at a quarter width and mid height, must match the centre
        // (50, 40) of the first crop within 6 levels.
        assertEquals(grey(cropped1, 50, 40), grey(original, original.getWidth() / 4, original.getHeight() / 2), 6);
        // No pixel darker than 150 remains, so the signature is gone.
        assertTrue(darkest(original) > 150);

        // a draft with no pages opens the edit screen on none
        FaxUtils.setEditDraft(new FaxLite());
        EditActivity empty = Screens.start(Robolectric.buildActivity(EditActivity.class, edit));
        idle(300);
        assertEquals(0, ((ViewPager) empty.findViewById(R.id.mViewPager)).getAdapter().getCount());
    }

    /**
     * Uses the green channel as the brightness of a grey pixel.
     */
    private static int grey(Bitmap bitmap, int x, int y) {
        return Color.green(bitmap.getPixel(x, y));
    }

    /**
     * Starts at 255 and samples every second pixel in both directions, a quarter of the pixels.
     */
    private static int darkest(Bitmap bitmap) {
        int min = 255;
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) min = Math.min(min, grey(bitmap, x, y));
        }
        return min;
    }
}
