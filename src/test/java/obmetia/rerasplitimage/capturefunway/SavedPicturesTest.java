/*
 * Robolectric tests of the screens that show saved pictures. Each test puts empty files into the
 * Split Camera folder of the emulated external storage, then starts StoreDisp, WorkEdit or
 * WorkDisp and checks the share intent and the delete dialog. The helpers make the files, press a
 * dialog button and read the shared Uri. WorkEdit keeps its file list and tapped position in the
 * static fields pImg and int_pos, which WorkDisp reads, so WorkEdit must be set up before the
 * viewer starts.
 */
package obmetia.rerasplitimage.capturefunway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/** The saved picture, my creations and the creation viewer. */
@RunWith(RobolectricTestRunner.class)
public class SavedPicturesTest {

    private final File folder = new File(Environment.getExternalStorageDirectory(), "Split Camera");

    /** ImageLoader as the app sets it up, by the camera screen. */
    @Before
    public void setUpImageLoader() {
        // Only create runs, so the screen is never started or shown, and its controller is
        // dropped.
        Robolectric.buildActivity(ScreenCamera.class).create();
    }

    private File saved(String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        // An existing file makes createNewFile return false, which is ignored. The files stay
        // empty because the tests compare only paths.
        file.createNewFile();
        return file;
    }

    private static void answer(Activity activity, View delete, int button) {
        // The dialog is fetched after the click, as the latest one Robolectric recorded. The 10 ms
        // idle then lets anything the button posted to the main thread run before the caller
        // checks the files.
        delete.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        Wait.idle(10);
    }

    private static Uri shared(Activity activity, View share) {
        share.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void savedPictureSharesAndDeletesOnlyOnYes() throws IOException {
        File file = saved("img_1.jpg");
        Context app = RuntimeEnvironment.getApplication();
        StoreDisp show = Robolectric.buildActivity(StoreDisp.class,
                new Intent(app, StoreDisp.class).putExtra("path", file.getAbsolutePath())).setup().get();
        assertEquals(file.getAbsolutePath(), shared(show, show.imgVshr).getPath());
        // No must leave both the file and the screen in place; only Yes deletes the file and
        // closes the screen.
        answer(show, show.dltImgV, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        assertFalse(show.isFinishing());
        answer(show, show.dltImgV, DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertTrue(show.isFinishing());
    }

    @Test
    public void creationsListFilesByNameDescendingAndOpenTheTappedOne() throws IOException {
        saved("img_b.jpg");
        saved("IMG_C.jpg");
        saved("img_a.jpg");
        new File(folder, ".temp").mkdirs();
        WorkEdit grid = Robolectric.buildActivity(WorkEdit.class).setup().get();
        // The order ignores case. In plain String order IMG_C would come last, since 'I' sorts
        // before 'i', but here it leads because c > b > a. The .temp folder is not listed.
        assertEquals(Arrays.asList(new File(folder, "IMG_C.jpg").getAbsolutePath(), new File(folder, "img_b.jpg").getAbsolutePath(),
                new File(folder, "img_a.jpg").getAbsolutePath()), WorkEdit.pImg);
        assertEquals(3, grid.view.getCount());
        for (int position : new int[]{1, 2}) {
            // A null view is passed. Each tap must store its position in the static int_pos and
            // start the viewer.
            grid.view.performItemClick(null, position, position);
            assertEquals(position, WorkEdit.int_pos);
            assertEquals(WorkDisp.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void creationsAlternateTheirAdPlacements() {
        Context app = RuntimeEnvironment.getApplication();
        // The two flags in pref flip each time the screen is created, starting from 1 on a fresh
        // install: 1, 0, 1.
        for (String expected : new String[]{"1", "0", "1"}) {
            Robolectric.buildActivity(WorkEdit.class).setup();
            assertEquals(expected, app.getSharedPreferences("pref", 0).getString("fb_banner", null));
            assertEquals(expected, app.getSharedPreferences("pref", 0).getString("inter_fb2", null));
        }
    }

    @Test
    public void viewerDeletesAndStaysStepsBackOrCloses() throws IOException {
        File a = saved("img_a.jpg"), b = saved("img_b.jpg"), c = saved("img_c.jpg");
        Robolectric.buildActivity(WorkEdit.class).setup();
        // This is set after WorkEdit is built, as a tap would set it, so the viewer opens on the
        // second of the files c, b, a, which is b.
        WorkEdit.int_pos = 1;
        WorkDisp viewer = Robolectric.buildActivity(WorkDisp.class).setup().get();
        ViewPager pager = viewer.viewPager;
        assertEquals(1, pager.getCurrentItem());
        assertEquals(b.getAbsolutePath(), shared(viewer, viewer.imgVushare).getPath());

        answer(viewer, viewer.dltIv, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(b.exists());
        answer(viewer, viewer.dltIv, DialogInterface.BUTTON_POSITIVE);
        assertFalse(b.exists());
        // Deleting b leaves c, a and keeps index 1, which is now a. Deleting a, the last item,
        // steps back to 0, and deleting the only file left closes the viewer.
        assertEquals(Arrays.asList(c.getAbsolutePath(), a.getAbsolutePath()), WorkEdit.pImg);
        assertEquals(1, pager.getCurrentItem());

        answer(viewer, viewer.dltIv, DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertEquals(0, pager.getCurrentItem());
        assertFalse(viewer.isFinishing());
        answer(viewer, viewer.dltIv, DialogInterface.BUTTON_POSITIVE);
        assertFalse(c.exists());
        assertTrue(viewer.isFinishing());
    }
}
