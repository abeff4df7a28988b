package obmetia.rerasplitimage.capturefunway.imgesitms;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * A picture filter: draws a bitmap through a 4x5 colour matrix into a new bitmap. The plain
 * filter has no matrix and leaves the picture as it is.
 */
public class PicturFltr {

    private final float[] matrix;

    public PicturFltr() {
        this(null);
    }

    /** matrix is a 20 value ColorMatrix array, or null for no colour change. */
    protected PicturFltr(float[] matrix) {
        this.matrix = matrix;
    }

    /** Returns a new ARGB_8888 bitmap of the same size with this filter applied; src is not changed. */
    public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        // Always ARGB_8888 whatever src's config, at 4 bytes per pixel, so a 1000 by 1000 source
        // needs about 4 MB.
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        if (matrix != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        canvas.drawBitmap(src, 0, 0, paint);
        // drawOver runs after the colour matrix, so anything a subclass draws there is not
        // filtered.
        drawOver(canvas, w, h);
        return out;
    }

    /** Lets subclasses draw on top of the filtered picture; does nothing here. */
    protected void drawOver(Canvas canvas, int w, int h) {
    }
}
