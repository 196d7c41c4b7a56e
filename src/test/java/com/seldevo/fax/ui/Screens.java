package com.seldevo.fax.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.utils.ClickUtil;
import com.seldevo.fax.GlobalApp;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.utils.FaxUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/**
 * What the list and details tests share: faxes saved the way the app saves them, the tab page
 * hosted the way the main screen hosts it, and taps spaced past the app's 500 ms click throttle.
 */
public class Screens {
    private static int pages;

    /** A fax with one page image, saved as a draft (257) or to history, then given its status and time. */
    public static FaxLite save(String code, String phone, int status, long createTime) throws Exception {
        FaxLite fax = FaxUtils.createEditFax();
        fax.mUniqueId = fax.mUniqueId + (++pages);
        fax.mFNCode = code;
        fax.mFNPhone = phone;
        DocumentLite page = new DocumentLite();
        page.mPath = image("page" + pages + ".png");
        page.mEditLumPath = image("lum" + pages + ".png");
        fax.mDocuments.add(page);
        if (status == 257) {
            FaxUtils.saveFaxToDraft(fax);
        } else {
            FaxUtils.saveFaxToHistory(fax);
        }
        fax.mStatus = status;
        fax.mCreateTime = createTime;
        fax.save();
        return fax;
    }

    public static String image(String name) throws Exception {
        File file = new File(GlobalApp.mContext.getExternalFilesDir(null), name);
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(10, 10, 40, 20);
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    /** Reloads the stored faxes as the splash does, then shows the page in a host activity as the main screen does. */
    public static RxAppCompatActivity host(Fragment page) throws Exception {
        // The click throttle's last time outlives a test, while each test's clock starts anew.
        Field lastClick = ClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        FaxUtils.recycler();
        FaxUtils.obtainAllFax();
        RxAppCompatActivity host = Robolectric.buildActivity(RxAppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idle();
        return host;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(view.performClick());
        idle();
    }

    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tapRow(RecyclerView list, int position) {
        tap(row(list, position));
    }

    /** Lets the main looper run until the work the app started on other threads has come back. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
