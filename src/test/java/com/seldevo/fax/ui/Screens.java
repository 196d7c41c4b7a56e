package com.seldevo.fax.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.utils.ClickUtil;
import com.seldevo.fax.GlobalApp;
import com.seldevo.fax.R;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.ui.main.MainActivity;
import com.seldevo.fax.utils.FaxUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the screen tests share: faxes saved the way the app saves them, the tab pages on the main
 * screen, screens closed after each test, taps spaced past the app's 500 ms
 * click throttle, and waits for the main looper and background work.
 */
public class Screens {
    private static int pages;
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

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

    /** Reloads the stored faxes as the splash does, opens the main screen and taps the page's tab (1 Drafts, 2 History). */
    public static <T extends Fragment> T tab(int index, Class<T> type) {
        FaxUtils.recycler();
        FaxUtils.obtainAllFax();
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.mMainTabLayout)).getChildAt(0)).getChildAt(index).performClick();
        idle();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) return type.cast(page);
        }
        throw new AssertionError(type.getSimpleName() + " is not on the main screen");
    }

    /** Sets the screen up and keeps it for close(). */
    public static <T extends Activity> T start(ActivityController<T> screen) {
        OPENED.add(screen.setup());
        return screen.get();
    }

    /**
     * Destroys the screens this test started here, last first, so that their pages leave the
     * event bus before the next test, and drops the fax caches as the main screen does when it goes.
     */
    public static void close() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            Activity screen = OPENED.get(i).get();
            if (screen.getApplication() == RuntimeEnvironment.getApplication() && !screen.isDestroyed()) {
                OPENED.get(i).pause().stop().destroy();
            }
        }
        OPENED.clear();
        FaxUtils.recycler();
        clearTapGuard();
    }

    /**
     * The app's double-tap guard keeps its last tap time in a static that outlives a test's clock,
     * so it is cleared as a new process would start.
     */
    public static void clearTapGuard() {
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
    }

    public static void idle() {
        idle(0);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits past the app's double-tap guard, then taps. */
    public static void tap(View view) {
        clearTapGuard();
        idle(600);
        assertTrue(view.performClick());
        clearTapGuard();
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

    /** Lets the main looper and the app's background work run until the condition holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
