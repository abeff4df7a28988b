package obmetia.rerasplitimage.capturefunway.imgesitms;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Holds the current filter and applies it to bitmaps; with no filter set, pictures are copied
 * unchanged.
 */
public class Picture {

    private PicturFltr filter;

    public Picture(Context context) {
    }

    public void setFilter(PicturFltr filter) {
        this.filter = filter;
    }

    /** Returns a new bitmap of the same size with the current filter applied; input is not changed. */
    public Bitmap getBitmapWithFilterApplied(Bitmap input) {
        // With no filter set, a plain PicturFltr still allocates a fresh ARGB_8888 copy, so
        // callers always get a new bitmap.
        return (filter != null ? filter : new PicturFltr()).apply(input);
    }
}
