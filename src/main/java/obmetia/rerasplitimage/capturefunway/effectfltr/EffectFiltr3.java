/*
 * Sets each colour channel to 255 minus its value and keeps alpha, so (0, 128, 255) becomes (255,
 * 127, 0).
 */
package obmetia.rerasplitimage.capturefunway.effectfltr;

import android.content.Context;

import obmetia.rerasplitimage.capturefunway.imgesitms.PicturFltr;

/** Negative (inverted colours). */
public class EffectFiltr3 extends PicturFltr {

    public EffectFiltr3(Context context) {
        super(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }
}
