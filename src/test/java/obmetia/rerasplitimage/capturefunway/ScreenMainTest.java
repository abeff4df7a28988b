/*
 * Robolectric tests of ScreenMain: its entry icons, the popup menu, the runtime permission
 * requests, the native ad counter, the filter previews and bitmap resizing, and the EndAd exit
 * screen that Back opens. Every permission is granted before each test, so only the permission
 * test sees a request. The helpers start a fully set up screen, read and consume the next started
 * activity, and answer a pending permission request through Robolectric's activity result. Static
 * app state, such as ScreenMain's preview lists and MyApp.adpref, outlives a screen, so the tests
 * that depend on it set it themselves.
 */
package obmetia.rerasplitimage.capturefunway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import obmetia.rerasplitimage.capturefunway.addsmaterial.EndAd;
import obmetia.rerasplitimage.capturefunway.addsmaterial.MyApp;
import obmetia.rerasplitimage.capturefunway.addsmaterial.Privacy_Policy_activity;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The main screen, and the exit screen it opens on Back. */
@RunWith(RobolectricTestRunner.class)
public class ScreenMainTest {

    /**
     * Read storage is granted along with the rest, though the screen asks only for write storage
     * and camera.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // This is a row-major copy with a stride equal to the width, so two bitmaps compare equal
        // only when every pixel matches in order.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private ScreenMain start() {
        return Robolectric.buildActivity(ScreenMain.class).setup().get();
    }

    private static String started(Activity activity) {
        // This takes the intent off the queue. If none was started it throws a
        // NullPointerException, which fails the test.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreens() {
        ScreenMain main = start();
        main.imageView.performClick();
        assertEquals(ScreenCamera.class.getName(), started(main));
        main.imageView1.performClick();
        assertEquals(Simple_CameraActivity.class.getName(), started(main));
        main.imageView2.performClick();
        assertEquals(WorkEdit.class.getName(), started(main));

        // With an interstitial filled, the tap starts nothing at once; WorkEdit follows only after
        // the main looper has run on for 1000 ms.
        InterstitialAd.fillNextLoad();
        main = start();
        main.imageView2.performClick();
        assertNull(shadowOf(main).peekNextStartedActivity());
        Wait.idle(1000);
        assertEquals(WorkEdit.class.getName(), started(main));
    }

    @Test
    public void menuRatesSharesAndOpensPolicy() {
        ScreenMain main = start();
        main.ivShare.performClick();
        assertTrue(main.popupWindow.isShowing());
        // The link is built from the package name, so the rate link and the shared text stay
        // correct whatever the application id.
        String store = "https://play.google.com/store/apps/details?id=" + main.getPackageName();
        main.popupWindow.getContentView().findViewById(R.id.rate).performClick();
        assertEquals(store, shadowOf(main).getNextStartedActivity().getDataString());
        main.popupWindow.getContentView().findViewById(R.id.policy).performClick();
        assertEquals(Privacy_Policy_activity.class.getName(), started(main));
        main.popupWindow.getContentView().findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(main.popupWindow.isShowing());
    }

    /** Answers the open permission dialog as the system does; returns how many new dialogs open. */
    private static int answer(ScreenMain main, int write, int camera) {
        // The extras carry what the system permission activity returns: the names asked and, in
        // the same order, one result per name, here write then camera.
        Intent result = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", main.permission)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{write, camera});
        // The result goes to the intent of the pending request, which
        // getNextStartedActivityForResult also removes from the queue.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        int dialogs = 0;
        // Each request the screen makes in reply shows up as another started-for-result intent.
        // The loop drains them all, so the count is exact and the next answer starts clean.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            dialogs++;
        }
        return dialogs;
    }

    @Test
    public void permissionsAreAskedAndAskedAgainWhenDenied() {
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Denying here overrides the grant from @Before, so a fresh screen must request at start.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        ScreenMain main = start();
        assertArrayEquals(asked, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        ShadowPackageManager packageManager = shadowOf(main.getPackageManager());
        packageManager.setShouldShowRequestPermissionRationale(asked[0], true);
        packageManager.setShouldShowRequestPermissionRationale(asked[1], true);
        // Both denied, with a rationale to show for each, must give exactly one new request.
        assertEquals(1, answer(main, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Android logs a warning with this text when permissions are requested while another
            // request is still open. Its absence shows the re-ask came after the first answer was
            // handled.
            assertFalse(item.msg, item.msg.contains("only one set of permissions"));
        }
        // "Don't ask again" on the camera, with storage granted, asks no more.
        packageManager.setShouldShowRequestPermissionRationale(asked[1], false);
        // A second screen is started, and its own request is answered with storage granted and
        // camera denied without a rationale; no new request may follow.
        assertEquals(0, answer(start(), PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED));

        grantPermissions();
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void nativeAdPlacementFollowsTheStoredCount() {
        // Worked count: a stored 1 becomes 2 and then 3 over two starts, which between them log
        // once under each of the two NativeAd tags. A stored 11 goes back to 0 on the next start.
        MyApp.adpref.edit().putInt("adcount", 1).commit();
        start();
        assertEquals(2, MyApp.adpref.getInt("adcount", 0));
        start();
        assertEquals(3, MyApp.adpref.getInt("adcount", 0));
        assertEquals(1, ShadowLog.getLogsForTag("NativeAd_250_(1)").size());
        assertEquals(1, ShadowLog.getLogsForTag("NativeAd_250_(2)").size());
        MyApp.adpref.edit().putInt("adcount", 11).commit();
        start();
        assertEquals(0, MyApp.adpref.getInt("adcount", -1));
    }

    @Test
    public void filterPreviewsAreBuiltFromTheSample() {
        // The static list outlives screens, so it is emptied first and the count of 19 comes from
        // this screen alone.
        ScreenMain.bmapArrLst.clear();
        ScreenMain main = start();
        Wait.until(() -> ScreenMain.bmapArrLst.size() == 19);
        assertEquals(19, ScreenMain.pictureArrLst.size());
        // The first preview is the resized sample with no filter, pixel for pixel. The set then
        // checks that all 19 previews differ.
        Bitmap sample = main.bitmapResize(BitmapFactory.decodeResource(main.getResources(), R.drawable.sample_img));
        assertArrayEquals(pixels(sample), pixels(ScreenMain.bmapArrLst.get(0)));
        Set<String> distinct = new HashSet<>();
        for (Bitmap preview : ScreenMain.bmapArrLst) {
            distinct.add(Arrays.toString(pixels(preview)));
        }
        assertEquals(19, distinct.size());
    }

    @Test
    public void bitmapResizeFitsTheLongerSideTo200() {
        ScreenMain main = start();
        // The longer side goes to 200 and the other side keeps the ratio: 400x300 scales by 0.5 to
        // 200x150, and 300x600 by 1/3 to 100x200.
        Bitmap wide = main.bitmapResize(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        assertEquals(200, wide.getWidth());
        assertEquals(150, wide.getHeight());
        Bitmap tall = main.bitmapResize(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888));
        assertEquals(100, tall.getWidth());
        assertEquals(200, tall.getHeight());
    }

    @Test
    public void backOpensExitScreenWhoseNoReturnsAndYesCloses() {
        ScreenMain main = start();
        // Back only starts EndAd; the main screen stays open underneath.
        main.onBackPressed();
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(EndAd.class.getName(), exit.getComponent().getClassName());
        assertFalse(main.isFinishing());

        // Each button gets its own EndAd built from the same intent, since either button finishes
        // the screen.
        EndAd no = Robolectric.buildActivity(EndAd.class, exit).setup().get();
        no.findViewById(R.id.btn_no).performClick();
        assertTrue(no.isFinishing());
        EndAd yes = Robolectric.buildActivity(EndAd.class, exit).setup().get();
        yes.findViewById(R.id.btn_yes).performClick();
        assertTrue(yes.isFinishing());
    }
}
