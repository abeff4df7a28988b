/*
 * Boots the app under Robolectric the way a user would: finds the launcher activity through the
 * package manager, lets the splash run its time, then builds the screen the splash started and
 * waits for a grid of four promoted apps to load their icons from a local HTTP server. The
 * backend.url property redirects ClassAPI's requests to that server; it is set before any activity
 * is created and cleared in finally, together with stopping the server, so later tests in the same
 * JVM are unaffected. The final screen is drawn into a PNG under target.
 */
package obmetia.rerasplitimage.capturefunway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import obmetia.rerasplitimage.capturefunway.addsmaterial.AddStart;
import obmetia.rerasplitimage.capturefunway.addsmaterial.ClassAPI;
import obmetia.rerasplitimage.capturefunway.addsmaterial.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import example.backend.AppGridServer;

/**
 * The start, as the README runs it: the launcher activity under MyApp, the splash time, then the
 * start screen with the promoted apps of the backend stand-in, saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenStartScreen() throws Exception {
        // The server serves files from the stubs/example/backend folder.
        AppGridServer backend = new AppGridServer(new File("stubs/example/backend"));
        System.setProperty(ClassAPI.BACKEND_PROPERTY, backend.url());
        try {
            Context app = RuntimeEnvironment.getApplication();
            assertTrue(app instanceof MyApp);
            // The app object is expected to have written 1 under clear_or_not at start; the
            // default 0 fails the check if nothing was written.
            assertEquals(1, app.getSharedPreferences("clear_pref1", 0).getInt("clear_or_not", 0));
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The class comes from the launcher entry rather than being named, so the test follows
            // whatever activity the launcher opens.
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            System.out.println("screen: " + splash.getClass().getSimpleName());

            // The two waits bracket the splash time: still open after 4200, finishing once 100
            // more have passed.
            Wait.idle(4200);
            assertFalse(splash.isFinishing());
            Wait.idle(100);
            assertTrue(splash.isFinishing());
            // getNextStartedActivity removes the recorded intent; that same intent builds AddStart
            // below so its extras carry over.
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(AddStart.class.getName(), next.getComponent().getClassName());

            Activity start = Robolectric.buildActivity(AddStart.class, next).setup().get();
            System.out.println("screen: " + start.getClass().getSimpleName());
            RecyclerView grid = start.findViewById(R.id.recycle_view_exit);
            // The grid fills after the server replies, so the test polls until exactly four rows
            // are attached.
            Wait.until(() -> grid.getChildCount() == 4);
            for (int i = 0; i < 4; i++) {
                ImageView icon = grid.getChildAt(i).findViewById(R.id.appIcon1);
                // Icons arrive after their rows bind, so each row's icon is polled on its own.
                Wait.until(() -> icon.getDrawable() != null);
            }
            System.out.println("promoted apps: " + grid.getChildCount());

            View screen = start.getWindow().getDecorView();
            // Drawing the decor view into a bitmap of its laid-out size gives a full-screen
            // screenshot without a device.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/start-screen.png");
        } finally {
            // Cleared before stopping the server so later requests go to the URL's own host again.
            System.clearProperty(ClassAPI.BACKEND_PROPERTY);
            backend.stop();
        }
    }
}
