/*
 * Robolectric tests of AddStart against a local AppGridServer, which serves files from
 * stubs/example/backend and is reached through the URL set in the system property
 * ClassAPI.BACKEND_PROPERTY. The screen keeps its grid in the static lists of AppDetailClass and
 * its daily cache in the pref file under curr_date and jsonObject. Setup empties the lists, and
 * each test starts a fresh server that is stopped and unset afterwards. The tests count the
 * server's grid and install requests and use Wait to run the main looper while fetches run in the
 * background.
 */
package obmetia.rerasplitimage.capturefunway.addsmaterial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import obmetia.rerasplitimage.capturefunway.R;
import obmetia.rerasplitimage.capturefunway.ScreenMain;
import obmetia.rerasplitimage.capturefunway.Wait;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import example.backend.AppGridServer;

/** The promoted-app grid and its daily cache, the install count, the buttons. */
@RunWith(RobolectricTestRunner.class)
public class AddStartTest {

    /**
     * One cached app whose package name holds an ampersand and a space, to check that the store
     * link encodes them: a&b c becomes a%26b%20c.
     */
    private static final String CACHED = "{\"data\":[{\"appName\":\"Cached\",\"appIcon\":\"x.png\",\"appPackageName\":\"a&b c\"}]}";
    private AppGridServer backend;
    private Context app;
    private SharedPreferences pref;
    /**
     * This uses the same yyyy-MM-dd form the screen stores in curr_date, as the first test checks.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void startBackend() throws Exception {
        backend = new AppGridServer(new File("stubs/example/backend"));
        System.setProperty(ClassAPI.BACKEND_PROPERTY, backend.url());
        app = RuntimeEnvironment.getApplication();
        pref = app.getSharedPreferences("pref", 0);
        AppDetailClass.Appname.clear();
        AppDetailClass.Appicon.clear();
        AppDetailClass.Applink.clear();
    }

    @After
    public void stopBackend() {
        System.clearProperty(ClassAPI.BACKEND_PROPERTY);
        backend.stop();
    }

    private Activity start() {
        return Robolectric.buildActivity(AddStart.class).setup().get();
    }

    /**
     * Clicks the view and returns the data URI of the intent it started, taking that intent off
     * the queue.
     */
    private String startedUrl(Activity activity, int view) {
        activity.findViewById(view).performClick();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void firstRunFetchesCachesAndShowsGrid() {
        Activity activity = start();
        RecyclerView grid = activity.findViewById(R.id.recycle_view_exit);
        Wait.until(() -> grid.getChildCount() == 4);
        // One grid request must suffice for the reply to be both cached with today's date and
        // shown.
        assertEquals(1, backend.gridRequests());
        assertEquals(today, pref.getString("curr_date", null));
        assertTrue(pref.getString("jsonObject", "").contains("Sketch Pad"));
        assertEquals("Sketch Pad", ((TextView) grid.getChildAt(1).findViewById(R.id.appName1)).getText().toString());
        assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        grid.getChildAt(1).findViewById(R.id.rel).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=example.apps.sketch",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void sameDayUsesCacheAndNewDayFetchesAgain() {
        pref.edit().putString("curr_date", today).putString("jsonObject", CACHED).commit();
        Activity activity = start();
        // 300 ms of idling would let a fetch that had started reach the server, yet a same-day
        // start must send none.
        Wait.idle(300);
        assertEquals(Arrays.asList("Cached"), AppDetailClass.Appname);
        assertEquals(0, backend.gridRequests());
        RecyclerView grid = activity.findViewById(R.id.recycle_view_exit);
        Wait.until(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.rel).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=a%26b%20c",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // An old date makes the cache stale, so the next start fetches the four served apps and
        // stores today's date again.
        pref.edit().putString("curr_date", "2000-01-01").commit();
        start();
        Wait.until(() -> AppDetailClass.Appname.size() == 4);
        assertEquals(1, backend.gridRequests());
        assertEquals(today, pref.getString("curr_date", null));
    }

    @Test
    public void gridListsChangeOnlyOnTheMainThread() {
        // An array lets the anonymous list set the flag, and |= keeps it true once any change has
        // happened off the main thread.
        boolean[] offMain = {false};
        // The static list is replaced rather than cleared, so every clear, add and addAll the
        // screen makes goes through these checks.
        AppDetailClass.Appname = new ArrayList<String>() {
            @Override
            public void clear() {
                offMain[0] |= !Looper.getMainLooper().isCurrentThread();
                super.clear();
            }

            @Override
            public boolean add(String name) {
                offMain[0] |= !Looper.getMainLooper().isCurrentThread();
                return super.add(name);
            }

            @Override
            public boolean addAll(Collection<? extends String> names) {
                offMain[0] |= !Looper.getMainLooper().isCurrentThread();
                return super.addAll(names);
            }
        };
        start();
        Wait.until(() -> AppDetailClass.Appname.size() == 4);
        assertFalse(offMain[0]);
    }

    @Test
    public void replyWithoutTheAppListIsNotCached() throws Exception {
        // The server is rebuilt over a folder whose apps.json answers without a data list.
        File folder = Files.createTempDirectory("backend").toFile();
        Files.write(new File(folder, "apps.json").toPath(), "{\"status\":0}".getBytes());
        backend.stop();
        backend = new AppGridServer(folder);
        System.setProperty(ClassAPI.BACKEND_PROPERTY, backend.url());
        start();
        // The install count runs after the grid fetch, on the same serial executor.
        Wait.until(() -> backend.installs(app.getPackageName()) == 1);
        assertEquals(1, backend.gridRequests());
        // The default comes back, so nothing was written to jsonObject.
        assertEquals("0", pref.getString("jsonObject", "0"));
    }

    @Test
    public void failedFetchLeavesGridEmptyAndScreenWorking() {
        AddStart.checkNewInstall(app);
        backend.stop();
        Activity activity = start();
        // The wait ends once one log under response_login appears. The extra 100 ms lets later
        // posts run before the empty cache and grid are checked.
        Wait.until(() -> ShadowLog.getLogsForTag("response_login").size() == 1);
        Wait.idle(100);
        assertEquals("0", pref.getString("jsonObject", "0"));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycle_view_exit)).getChildCount());
        // After the failed fetch, Get Started must still open ScreenMain.
        activity.findViewById(R.id.getStrtedButton).performClick();
        assertEquals(ScreenMain.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyTheFirstLaunchCountsTheInstall() {
        start();
        Wait.until(() -> backend.installs(app.getPackageName()) == 1);
        start();
        Wait.until(() -> AppDetailClass.Appname.size() == 4);
        // After the second start's grid is in, 300 ms more would let a second install request
        // arrive; the server must still have seen only one.
        Wait.idle(300);
        assertEquals(1, backend.installs(app.getPackageName()));
        assertTrue(AddStart.checkNewInstall(app));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        Activity activity = start();
        // More Apps opens the fixed ConstURL.MoreApp link, and Rate opens the app's own store
        // page.
        assertEquals(ConstURL.MoreApp, startedUrl(activity, R.id.getMoreButton));
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), startedUrl(activity, R.id.getRateButton));
        activity.findViewById(R.id.txt_start_privacy).performClick();
        assertEquals(Privacy_Policy_activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.getStrtedButton).performClick();
        assertEquals(ScreenMain.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        assertEquals(EndAd.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startShowsALoadedInterstitialFirst() {
        // A filled interstitial holds back ScreenMain until the main looper has run on for 1000
        // ms.
        InterstitialAd.fillNextLoad();
        Activity activity = start();
        activity.findViewById(R.id.getStrtedButton).performClick();
        assertNull(shadowOf(activity).peekNextStartedActivity());
        Wait.idle(1000);
        assertEquals(ScreenMain.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
