/*
 * Drives the split camera (ScreenCamera) and the simple camera (Simple_CameraActivity) under
 * Robolectric: taps capture, then decodes the JPEGs written under .temp and checks their size and
 * the colour at the two top quarters. The camera's frame is four colour blocks, so which colour
 * lands where shows how a shot was turned or mirrored. Further tests cover saves that fail, the
 * flash and flip buttons, the ad counter kept in MyApp.adpref1, and the resize, crop and rotate
 * helpers, reading the activities' package-visible fields directly.
 */
package obmetia.rerasplitimage.capturefunway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import obmetia.rerasplitimage.capturefunway.addsmaterial.MyApp;

import com.google.android.cameraview.CameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;

/** The split and the simple camera, with their picture sizing rules. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /** The camera stand-in's frame is red, green over blue, yellow; checks the strongest channel. */
    private static void assertColor(int expected, int actual) {
        // Thresholds each channel at 128 so JPEG noise doesn't matter; 0xF01008, for example,
        // counts as pure red. The failure message is the actual pixel in hex.
        assertEquals(Integer.toHexString(actual), expected,
                Color.rgb(Color.red(actual) > 128 ? 255 : 0, Color.green(actual) > 128 ? 255 : 0, Color.blue(actual) > 128 ? 255 : 0));
    }

    private static String started(Activity activity) {
        // Polls because the next screen may be started by later looper work after the tap.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so call this once per expected launch.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void assertFlashCycle(ImageView flash, CameraView cameraView) {
        // Three clicks must step through auto, on and off in that order, each paired with its
        // icon, so the loop ends with flash off.
        int[] modes = {CameraView.FLASH_AUTO, CameraView.FLASH_ON, CameraView.FLASH_OFF};
        int[] icons = {R.drawable.flash_auto, R.drawable.flash_on, R.drawable.flash_off};
        for (int i = 0; i < 3; i++) {
            flash.performClick();
            assertEquals(modes[i], cameraView.getFlash());
            assertEquals(icons[i], shadowOf(flash.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void splitCameraTakesTwoUprightSquareShotsAndOpensTheEditor() {
        ScreenCamera camera = Robolectric.buildActivity(ScreenCamera.class).setup().get();
        // w is read before capturing; each saved shot must be w pixels high, and the first one
        // also w wide.
        int w = camera.w;
        Wait.idle(100);
        camera.cptrIv.performClick();
        Wait.until(() -> camera.iv1.getDrawable() != null);
        File first = new File(camera.strFldrPath, ".temp/image1.jpg");
        // The saved path is published through MyUtils.img1Str for the editor to read.
        assertEquals(first.getAbsolutePath(), MyUtils.img1Str);
        // After the first shot only, the second view must still be hidden.
        assertEquals(View.GONE, camera.iv2.getVisibility());
        Bitmap one = BitmapFactory.decodeFile(first.getPath());
        assertEquals(w, one.getWidth());
        assertEquals(w, one.getHeight());
        // Blue at the top left and red at the top right match the frame turned a quarter
        // clockwise: the bottom-left blue moves to the top left, the top-left red to the top
        // right.
        assertColor(Color.BLUE, one.getPixel(w / 4, w / 4));
        assertColor(Color.RED, one.getPixel(3 * w / 4, w / 4));

        // The flip button must switch to the front camera before the second capture.
        camera.imgFlip.performClick();
        assertEquals(CameraView.FACING_FRONT, camera.cameraView.getFacing());
        camera.cptrIv.performClick();
        // The second capture opens ScreenChange and finishes the camera.
        assertEquals(ScreenChange.class.getName(), started(camera));
        assertTrue(camera.isFinishing());
        Bitmap two = BitmapFactory.decodeFile(MyUtils.img2Str);
        assertEquals(new File(camera.strFldrPath, ".temp/image2.jpg").getAbsolutePath(), MyUtils.img2Str);
        // Only the second shot's height is checked against w.
        assertEquals(w, two.getHeight());
        // The front shot is the same quarter turn mirrored left to right, so red and blue swap
        // sides.
        assertColor(Color.RED, two.getPixel(w / 4, w / 4));
        assertColor(Color.BLUE, two.getPixel(3 * w / 4, w / 4));
    }

    @Test
    public void simpleCameraTakesOneSquareShotAndOpensTheEditor() {
        Simple_CameraActivity camera = Robolectric.buildActivity(Simple_CameraActivity.class).setup().get();
        Wait.idle(100);
        // A single tap on the simple camera saves one shot and opens Simple_EditActivity straight
        // away.
        camera.imageView.performClick();
        assertEquals(Simple_EditActivity.class.getName(), started(camera));
        assertTrue(camera.isFinishing());
        assertEquals(new File(camera.pathFoldr, ".temp/image1.jpg").getAbsolutePath(), MyUtils.img1Str);
        Bitmap shot = BitmapFactory.decodeFile(MyUtils.img1Str);
        assertEquals(camera.intW, shot.getWidth());
        assertEquals(camera.intW, shot.getHeight());
        // Red at the top left and green at the top right show the frame kept unturned here, unlike
        // the split camera.
        assertColor(Color.RED, shot.getPixel(camera.intW / 4, camera.intW / 4));
        assertColor(Color.GREEN, shot.getPixel(3 * camera.intW / 4, camera.intW / 4));
    }

    /**
     * Both cameras must dismiss their progress dialog when the shot can't be saved.
     */
    @Test
    public void captureThatCannotBeWrittenClosesTheDialog() throws IOException {
        ScreenCamera split = Robolectric.buildActivity(ScreenCamera.class).setup().get();
        // A file where the app folder should be: the .temp folder can't be made.
        assertTrue(new File(split.strFldrPath).createNewFile());
        Wait.idle(100);
        split.cptrIv.performClick();
        Wait.idle(100);
        // The dialog is checked after a further idle, so dismissal may happen through later looper
        // work.
        assertFalse(split.progress.isShowing());

        Simple_CameraActivity simple = Robolectric.buildActivity(Simple_CameraActivity.class).setup().get();
        Wait.idle(100);
        simple.imageView.performClick();
        Wait.idle(100);
        assertFalse(simple.progDialog.isShowing());
    }

    @Test
    public void flashIconShowsTheModeInForce() {
        ScreenCamera split = Robolectric.buildActivity(ScreenCamera.class).setup().get();
        assertFlashCycle(split.imgFlash, split.cameraView);
        Simple_CameraActivity simple = Robolectric.buildActivity(Simple_CameraActivity.class).setup().get();
        assertFlashCycle(simple.ivFlash, simple.cameraView);
        // After the cycle flash is off; flipping to the front camera must still show the off icon.
        simple.ivFlip.performClick();
        assertEquals(CameraView.FACING_FRONT, simple.cameraView.getFacing());
        assertEquals(R.drawable.flash_off, shadowOf(simple.ivFlash.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void simpleCameraBannerPlacementFollowsItsOwnCount() {
        // commit rather than apply, so the value is written before the activity reads it.
        MyApp.adpref1.edit().putInt("adcount", 2).commit();
        Robolectric.buildActivity(Simple_CameraActivity.class).setup();
        assertEquals(3, MyApp.adpref1.getInt("adcount", 0));
        assertEquals(1, ShadowLog.getLogsForTag("NativeAd_66_(1)").size());
        Robolectric.buildActivity(Simple_CameraActivity.class).setup();
        assertEquals(1, ShadowLog.getLogsForTag("NativeAd_66_(2)").size());
        MyApp.adpref1.edit().putInt("adcount", 11).commit();
        Robolectric.buildActivity(Simple_CameraActivity.class).setup();
        assertEquals(0, MyApp.adpref1.getInt("adcount", -1));
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private static Bitmap bitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void sizingHelpers() {
        ScreenCamera split = Robolectric.buildActivity(ScreenCamera.class).setup().get();
        assertSize(180, 360, split.bmapResz(bitmap(100, 200)));
        assertSize(360, 180, split.bmapResz(bitmap(200, 100)));
        // itCrop cuts a square of the given side, here 50 from a 50x80 bitmap.
        assertSize(50, 50, ScreenCamera.itCrop(bitmap(50, 80), 50));
        // A 90 degree turn swaps width and height.
        assertSize(50, 100, ScreenCamera.bMapRotat(bitmap(100, 50), 90));

        Simple_CameraActivity simple = Robolectric.buildActivity(Simple_CameraActivity.class).setup().get();
        // The simple camera's sizes match fitting inside 360 by 640 instead: 640x480 scales by
        // 0.5625, 300x600 by about 1.067 so the height reaches 640, and 1000x1100 by 0.36.
        assertSize(360, 270, simple.bitmapResize(bitmap(640, 480)));
        assertSize(320, 640, simple.bitmapResize(bitmap(300, 600)));
        assertSize(360, 396, simple.bitmapResize(bitmap(1000, 1100)));
        // cropIt likewise returns a square of the given side.
        assertSize(40, 40, Simple_CameraActivity.cropIt(bitmap(40, 90), 40));
    }
}
