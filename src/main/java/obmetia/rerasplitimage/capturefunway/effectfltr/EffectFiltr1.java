/*
 * Sets red, green and blue each to 0.299R + 0.587G + 0.114B and keeps alpha, so (100, 200, 50)
 * becomes about 153 grey.
 */
package obmetia.rerasplitimage.capturefunway.effectfltr;

import android.content.Context;

import obmetia.rerasplitimage.capturefunway.imgesitms.PicturFltr;

/** Grayscale. */
public class EffectFiltr1 extends PicturFltr {

    public EffectFiltr1(Context context) {
        super(new float[]{
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
