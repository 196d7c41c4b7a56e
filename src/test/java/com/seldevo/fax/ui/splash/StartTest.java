/*
 * Runs the app from its launcher intent and follows the screens it opens. On first use the splash
 * leads to the welcome screen, its start button to the guide, and the guide's next or skip to the
 * main screen; once first use is recorded, the splash goes to the main screen. launch, next and
 * toGuide chain these steps and wait where a screen is started from work on other threads, and
 * tearDown closes what Screens started. The tests check what the guide saves in AppConfigUtil, how
 * saved faxes are loaded into the main screen's pages, and how back behaves in the drafts edit
 * mode.
 */
package com.seldevo.fax.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.seldevo.fax.GlobalApp;
import com.seldevo.fax.R;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.ui.Screens;
import com.seldevo.fax.ui.ScreenTaps;
import com.seldevo.fax.ui.guide.FirstWelcomeActivity;
import com.seldevo.fax.ui.guide.GuideActivity;
import com.seldevo.fax.ui.main.MainActivity;
import com.seldevo.fax.ui.setting.SettingActivity;
import com.seldevo.fax.utils.AppConfigUtil;
import com.seldevo.fax.utils.FaxUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app as the launcher starts it: splash, first-run welcome and guide, and the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private static Activity launch() {
        // Asks the package manager for the launch intent, so the splash starts with the same
        // intent the launcher would send.
        Intent launcher = GlobalApp.mContext.getPackageManager().getLaunchIntentForPackage(GlobalApp.mContext.getPackageName());
        return Screens.start(Robolectric.buildActivity(SplashActivity.class, launcher));
    }

    /** The screen the given one starts, once the work it started on other threads has come back. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // peekNextStartedActivity leaves the started intent in place, so ScreenTaps.next can still
        // take it after the wait.
        Screens.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return ScreenTaps.next(from, type);
    }

    private static GuideActivity toGuide(Activity splash) throws Exception {
        FirstWelcomeActivity welcome = next(splash, FirstWelcomeActivity.class);
        ScreenTaps.tap(welcome, R.id.mBtnGetStart);
        return ScreenTaps.next(welcome, GuideActivity.class);
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void firstLaunchGuideNextKeepsTypedFieldsAndAnEarlierPhone() throws Exception {
        // A phone is saved before the guide opens; the guide's next must keep it, since no phone
        // is typed there.
        AppConfigUtil.saveSenderPhone("+1 555 0100");
        Activity splash = launch();
        // the splash's picture shows against its background
        ViewGroup shown = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap icon = ((BitmapDrawable) ((ImageView) shown.getChildAt(0)).getDrawable()).getBitmap();
        // The centre pixel of the splash picture must differ from the background colour, so the
        // picture stands out against it.
        assertNotEquals(((ColorDrawable) shown.getBackground()).getColor(), icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        GuideActivity guide = toGuide(splash);
        ((EditText) guide.findViewById(R.id.mEditSenderName)).setText("Jane");
        ((EditText) guide.findViewById(R.id.mEditSenderEmail)).setText("jane@example.com");

        ScreenTaps.tap(guide, R.id.mBtnNext);

        assertEquals("Jane", AppConfigUtil.getSenderName());
        assertEquals("+1 555 0100", AppConfigUtil.getSenderPhone());
        assertEquals("jane@example.com", AppConfigUtil.getSenderEmail());
        // Next also clears the first-use flag, which is what later launches check to skip the
        // welcome and guide.
        assertFalse(AppConfigUtil.isFirstUse());
        ScreenTaps.next(guide, MainActivity.class);
    }

    @Test
    public void guideSkipOnlyRecordsFirstUse() throws Exception {
        GuideActivity guide = toGuide(launch());
        ((EditText) guide.findViewById(R.id.mEditSenderName)).setText("Jane");

        ScreenTaps.tap(guide, R.id.mTvSkip);

        assertFalse(AppConfigUtil.isFirstUse());
        // The typed name is dropped, because skip saves only the first-use flag.
        assertEquals("", AppConfigUtil.getSenderName());
        ScreenTaps.next(guide, MainActivity.class);
    }

    @Test
    public void laterLaunchLoadsSavedFaxesThenTabsSettingsAndBack() throws Exception {
        // Marks first use as done, so the splash goes to the main screen.
        AppConfigUtil.saveFirstUse();
        Screens.save("+1", "2025550123", 257, 1000L);
        // a resend's copy left unsent by a closed app
        Screens.save("+1", "2025550124", 261, 2000L);
        // Drops FaxUtils' caches so the main screen has to load the faxes from the store.
        FaxUtils.recycler();

        MainActivity main = next(launch(), MainActivity.class);

        assertEquals(1, FaxUtils.obtainDrafts().size());
        // The status 261 row has been removed from the store during the load, so the single draft
        // left is the status 257 fax.
        assertTrue(LitePal.where("mStatus = ?", "261").find(FaxLite.class, false).isEmpty());
        ViewPager pager = main.findViewById(R.id.mMainFaxPager);
        // There are three pages with Drafts as the second tab, and clicking that tab moves the
        // pager to index 1.
        assertEquals(3, pager.getAdapter().getCount());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mMainTabLayout)).getChildAt(0);
        assertEquals("Drafts", ((android.widget.TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        Screens.idle();
        assertEquals(1, pager.getCurrentItem());

        // Back in the Drafts page's edit mode leaves edit mode first, then closes the screen.
        ScreenTaps.tap(main, R.id.mImageEdit);
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.mBomOperateView).getVisibility());
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(android.view.View.GONE, main.findViewById(R.id.mBomOperateView).getVisibility());

        ScreenTaps.tap(main, R.id.mImageSetting);
        ScreenTaps.next(main, SettingActivity.class);

        // Out of edit mode, back finishes the main screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
