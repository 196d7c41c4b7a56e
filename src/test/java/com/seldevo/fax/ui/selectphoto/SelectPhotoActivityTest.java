package com.seldevo.fax.ui.selectphoto;

import static com.seldevo.fax.ui.Pages.pageImage;
import static com.seldevo.fax.ui.Pages.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.seldevo.fax.R;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.ui.MediaFiles;
import com.seldevo.fax.ui.crop.CropActivity;
import com.seldevo.fax.utils.FaxUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotoActivityTest {

    @Test
    public void atMostTheMaxCountCanBeChosenAndDoneHandsThemToTheCropScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File gallery = new File(context.getFilesDir(), "gallery");
        List<String> photos = Arrays.asList(pageImage(gallery, "a.jpg", Color.WHITE),
                pageImage(gallery, "b.jpg", Color.WHITE), pageImage(gallery, "c.jpg", Color.WHITE));
        MediaFiles.fill(photos, Collections.emptyList());
        Intent intent = new Intent(context, SelectPhotoActivity.class).putExtra("MAX_COUNT", 2);
        SelectPhotoActivity screen = Robolectric.buildActivity(SelectPhotoActivity.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.mRvPhotos);
        tap(grid);

        for (int i = 0; i < 3; i++) tap(grid.getChildAt(i));

        assertEquals("Select up to 2 images", ShadowToast.getTextOfLatestToast());
        assertEquals("Done (2)", ((TextView) screen.findViewById(R.id.mTvDone)).getText().toString());
        assertEquals(View.INVISIBLE, grid.getChildAt(2).findViewById(R.id.mImageSelect).getVisibility());
        tap(screen.findViewById(R.id.mTvDone));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), next.getComponent().getClassName());
        List<DocumentLite> pages = FaxUtils.obtainEditPhotos();
        // newest first, as the store lists them reversed
        assertEquals(Arrays.asList(photos.get(2), photos.get(1)), Arrays.asList(pages.get(0).mPath, pages.get(1).mPath));
        assertEquals(101, pages.get(0).mDocType);
    }
}
