package com.seldevo.fax.ui.selectfile;

import static com.seldevo.fax.ui.Pages.tap;
import static com.seldevo.fax.ui.Pages.twoPagePdf;
import static com.seldevo.fax.ui.Pages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.fax.R;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.ui.MediaFiles;
import com.seldevo.fax.ui.crop.CropActivity;
import com.seldevo.fax.utils.FaxUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectFileActivityTest {

    @Test
    public void aTwoPagePdfBecomesTwoCropPages() throws Exception {
        File pdf = twoPagePdf(new File(RuntimeEnvironment.getApplication().getFilesDir(), "two.pdf"));
        MediaFiles.fill(Collections.emptyList(), Collections.singletonList(pdf.getPath()));
        SelectFileActivity screen = Robolectric.setupActivity(SelectFileActivity.class);
        RecyclerView files = screen.findViewById(R.id.mRvFiles);
        tap(files);

        tap(files.getChildAt(0));
        waitFor(screen::isFinishing);

        List<DocumentLite> pages = FaxUtils.obtainEditPhotos();
        assertEquals(2, pages.size());
        Bitmap first = BitmapFactory.decodeFile(pages.get(0).mPath);
        Bitmap second = BitmapFactory.decodeFile(pages.get(1).mPath);
        assertEquals(612, first.getWidth());
        assertEquals(Color.RED, nearest(first.getPixel(306, 396)));
        assertEquals(Color.BLUE, nearest(second.getPixel(306, 396)));
        Intent next = shadowOf(screen).getNextStartedActivity();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, next).setup().get();
        assertEquals(2, crop.getSupportFragmentManager().getFragments().size());
    }

    /** The pure colour the pixel is closest to, past JPEG's small shifts. */
    private static int nearest(int pixel) {
        return Color.rgb(Color.red(pixel) > 127 ? 255 : 0, Color.green(pixel) > 127 ? 255 : 0, Color.blue(pixel) > 127 ? 255 : 0);
    }
}
