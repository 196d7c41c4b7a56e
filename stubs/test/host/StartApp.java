package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import faxservice.FaxServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's host: Robolectric stands in for a device. This starts the manifest's launcher
 * activity through the manifest's application class, with the fax service stand-in running, lets
 * the main looper run, follows each activity the app starts, writes a PNG of each screen under
 * target/screens and prints the chain of screens: a first launch, then a later one. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final int MAX_SCREENS = 8;
    private static final String[] GO_ON = {"mBtnGetStart", "mBtnNext"};

    @Test
    public void start() throws Exception {
        FaxServiceStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File("target/screens");
        dir.mkdirs();

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launcher, dir, "first");
        launch(launcher, dir, "later");
    }

    /**
     * One launch: each screen is drawn once the app has let it be; a screen that opens nothing by
     * itself gets a tap on its button that goes on, as a user would.
     */
    private static void launch(Intent intent, File dir, String launch) throws Exception {
        List<String> chain = new ArrayList<>();
        while (intent != null && chain.size() < MAX_SCREENS) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            Intent next = awaitNext(activity);
            capture(activity, new File(dir, launch + "-" + (chain.size() + 1) + "-" + cls.getSimpleName() + ".png"));
            chain.add(cls.getSimpleName());
            View goOn = goOn(activity);
            if (next == null && goOn != null) {
                goOn.performClick();
                next = awaitNext(activity);
            }
            intent = next;
        }
        System.out.println(launch + " launch: " + String.join(" -> ", chain) + " (pictures in " + dir.getAbsolutePath() + ")");
    }

    private static View goOn(Activity activity) {
        for (String name : GO_ON) {
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            View view = id == 0 ? null : activity.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** Runs the main looper, and lets the app's background work come back, until a screen is started. */
    private static Intent awaitNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void capture(Activity activity, File file) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
