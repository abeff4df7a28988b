/*
 * Checks the split editor (ScreenChange) and the simple editor (Simple_EditActivity) on two solid
 * 320x320 JPEG shots, red and blue, written where the cameras put theirs and published through
 * MyUtils. Each test waits for the pictures to show, taps a filter in the effect list and compares
 * what is shown with that filter's apply on the source bitmap, then taps Done and decodes the
 * saved JPEG. The split test also drags the seam, turns up its softening and compares the saved
 * pixels with what was on screen.
 */
package obmetia.rerasplitimage.capturefunway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The split and the simple editor, their filters, seam and saved JPEG. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * The folder the editors save into; the .temp shots sit inside it.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Split Camera");

    /**
     * Saves a solid-colour 320x320 JPEG under .temp and returns its absolute path.
     */
    private String shot(String name, int color) throws IOException {
        File temp = new File(folder, ".temp");
        temp.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(temp, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The main screen builds the filter list and the camera screen sets up ImageLoader. */
    @Before
    public void cameraShots() throws IOException {
        // The list is static, so it is cleared first to stop a previous test's entries from
        // counting toward the 19.
        ScreenMain.bmapArrLst.clear();
        Robolectric.buildActivity(ScreenMain.class).setup();
        Wait.until(() -> ScreenMain.bmapArrLst.size() == 19);
        // Only create is run on the camera screen, so it never reaches capture.
        Robolectric.buildActivity(ScreenCamera.class).create();
        MyUtils.img1Str = shot("image1.jpg", Color.RED);
        MyUtils.img2Str = shot("image2.jpg", Color.BLUE);
    }

    private static Bitmap shown(ImageView view) {
        // Polls because the editors load their pictures after setup returns.
        Wait.until(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static Bitmap drawn(View view) {
        // A short idle lets pending layout and redraws run before the view is drawn into a bitmap.
        Wait.idle(50);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void pick(RecyclerView effects, int position) {
        // Rows of the effect list attach after binding, so the test waits until the wanted
        // position exists.
        Wait.until(() -> effects.getChildCount() > position);
        effects.getChildAt(position).performClick();
    }

    private static void assertFiltered(int position, Bitmap original, ImageView view) {
        // The expected colour comes from running the same filter object on the original bitmap;
        // one pixel at (5, 5) is compared since the images are solid colours.
        Bitmap expected = ScreenMain.pictureArrLst.get(position).apply(original);
        Wait.until(() -> shown(view).getPixel(5, 5) == expected.getPixel(5, 5));
    }

    /** Done wrote <ext>/<app>/img_<millis>.jpg, a square JPEG, and opened StoreDisp with its path. */
    private Bitmap assertSaved(Activity editor, int side) {
        // Consumes the intent Done started, so it can be checked once per editor.
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(StoreDisp.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("path"));
        assertEquals(folder.getAbsoluteFile(), saved.getParentFile());
        assertTrue(saved.getName(), saved.getName().matches("img_\\d+\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The saved image must be a square of the side passed in, the editor's intW.
        assertEquals(side, jpeg.getWidth());
        assertEquals(side, jpeg.getHeight());
        assertTrue(editor.isFinishing());
        return jpeg;
    }

    @Test
    public void splitEditorMovesAndSoftensTheSeamAppliesEffectsAndSaves() {
        ScreenChange edit = Robolectric.buildActivity(ScreenChange.class).setup().get();
        shown(edit.imageView);
        shown(edit.imageView1);
        // A move at x = 200 places the seam: the fading layout's width must follow the touch x.
        edit.touchRlayout.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 200, 10, 0));
        assertEquals(200, edit.fadingEdgeLayout.getLayoutParams().width);
        // With no softening the pixel 5 px left of the seam is still pure red.
        int nearSeam = drawn(edit.touchRlayout).getPixel(195, 100);
        assertTrue(Integer.toHexString(nearSeam), Color.red(nearSeam) > 240 && Color.blue(nearSeam) < 15);
        // Raising the seek bar to 40 makes the red edge fade, so that same pixel turns mostly
        // blue.
        edit.seekBar.setProgress(40);
        nearSeam = drawn(edit.touchRlayout).getPixel(195, 100);
        assertTrue(Integer.toHexString(nearSeam), Color.red(nearSeam) < 128 && Color.blue(nearSeam) > 128);
        // Further from the seam, at x = 100, the red must stay untouched.
        int inside = drawn(edit.touchRlayout).getPixel(100, 100);
        assertTrue(Integer.toHexString(inside), Color.red(inside) > 240 && Color.blue(inside) < 15);

        // The blend and effect buttons toggle two panels: opening effects hides the blend panel.
        edit.imgVblend.performClick();
        assertEquals(View.VISIBLE, edit.relativeLayout.getVisibility());
        edit.imgVefct.performClick();
        assertEquals(View.GONE, edit.relativeLayout.getVisibility());
        assertEquals(View.VISIBLE, edit.listEfct.getVisibility());
        // Snapshot of the source pixels, to prove below that filtering works on copies and leaves
        // bmap1 as it was.
        int[] original = ScreenMainTest.pixels(edit.bmap1);
        pick(edit.listEfct, 3);
        // One tap must filter both halves, each from its own source bitmap.
        assertFiltered(3, edit.bmap1, edit.imageView);
        assertFiltered(3, edit.bmap2, edit.imageView1);
        assertArrayEquals(original, ScreenMainTest.pixels(edit.bmap1));
        edit.imgVefct.performClick();
        assertEquals(View.GONE, edit.listEfct.getVisibility());

        // Screen captured after the effect list is hidden, as the reference for the saved JPEG.
        Bitmap screen = drawn(edit.touchRlayout);
        edit.imgVdone.performClick();
        Bitmap jpeg = assertSaved(edit, edit.intW);
        // Samples one point on each side of the seam at x = 200; red and blue together may differ
        // by less than 20 to allow for JPEG loss.
        for (int x : new int[]{100, 250}) {
            int want = screen.getPixel(x, 100), got = jpeg.getPixel(x, 100);
            assertTrue(Math.abs(Color.red(want) - Color.red(got)) + Math.abs(Color.blue(want) - Color.blue(got)) < 20);
        }
    }

    @Test
    public void simpleEditorAppliesEachEffectToTheOriginalAndSaves() {
        Simple_EditActivity edit = Robolectric.buildActivity(Simple_EditActivity.class).setup().get();
        shown(edit.imgVu1);
        edit.ivefct.performClick();
        assertEquals(View.VISIBLE, edit.efct_lst.getVisibility());
        pick(edit.efct_lst, 3);
        assertFiltered(3, edit.image1, edit.imgVu1);
        // Picking filter 1 after filter 3 must show filter 1 on the original image, not on top of
        // filter 3.
        pick(edit.efct_lst, 1);
        assertFiltered(1, edit.image1, edit.imgVu1);
        edit.ivdone.performClick();
        int saved = assertSaved(edit, edit.intW).getPixel(100, 100);
        // The saved pixel is compared with filter 1 applied to the original, within 10 per channel
        // for JPEG loss.
        int gray = ScreenMain.pictureArrLst.get(1).apply(edit.image1).getPixel(5, 5);
        assertTrue(Math.abs(Color.red(saved) - Color.red(gray)) < 10 && Math.abs(Color.blue(saved) - Color.blue(gray)) < 10);
    }
}
