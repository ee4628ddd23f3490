package net.zaldatec.notification_checker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zaldatec.notification_checker.ui.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: boots the app in Robolectric as a device would, with a few other apps installed,
 * prints what the window and any open dialog show, and saves the screen as target/screen.png.
 * Run it with the README's start command; the test run skips it (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // Installed before launch so the app finds other packages when it starts.
        for (String[] app : new String[][]{{"com.example.mail", "Mail"}, {"com.example.chat", "Chat"},
                {"com.example.calendar", "Calendar"}}) {
            installApp(app[0], app[1]);
        }
        // setup() runs create, start, resume and makes the window visible.
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Background loads started at launch must finish before the views are printed.
        settle();
        View window = activity.getWindow().getDecorView();
        System.out.println("== Window ==");
        print(window);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogView = null;
        // Only a dialog that is still showing is printed and drawn.
        if (dialog != null && dialog.isShowing()) {
            dialogView = dialog.getWindow().getDecorView();
            System.out.println("== Dialog ==");
            print(dialogView);
        }
        // At mdpi, 1 dp is 1 px, so the configured 360x640 dp window gives a 360x640 bitmap.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        window.draw(canvas);
        if (dialogView != null) {
            // A dialog is drawn centred over a dimmed window, as the system shows it.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            // A dialog 300 px wide on the 360 px window starts at x = 30.
            canvas.translate((window.getWidth() - dialogView.getWidth()) / 2f,
                    (window.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // Relative path, resolved against the working directory of the run.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
    }

    /**
     * nonLocalizedLabel gives a label without any resource lookup.
     */
    public static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper and the app's background executor until both are idle. */
    public static void settle() throws Exception {
        // Several rounds, because main-thread work can queue executor work that posts back to the
        // main thread.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
            java.util.concurrent.FutureTask<Void> barrier = new java.util.concurrent.FutureTask<>(() -> null);
            // get() blocks until the executor reaches this no-op queued behind pending work.
            common.AppExecutors.Holder.instance.executor.execute(barrier);
            barrier.get();
        }
        // Delivers whatever the last executor round posted.
        ShadowLooper.idleMainLooper();
    }

    static void print(View view) {
        // A hidden view's children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views print nothing, to keep the output readable.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
