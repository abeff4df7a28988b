/*
 * Strengthens each channel against the other two and then offsets red, green and blue by -10, +5
 * and +20, so mid grey 128 becomes about (131, 146, 135).
 */
package obmetia.rerasplitimage.capturefunway.effectfltr;

import android.content.Context;

import obmetia.rerasplitimage.capturefunway.imgesitms.PicturFltr;

/** Polaroid-like: punchy colours with warm highlights and bluish shadows. */
public class EffectFiltr17 extends PicturFltr {

    public EffectFiltr17(Context context) {
        super(new float[]{
                1.3f, -0.1f, -0.1f, 0, -10,
                -0.05f, 1.2f, -0.05f, 0, 5,
                -0.1f, -0.1f, 1.1f, 0, 20,
                0, 0, 0, 1, 0});
    }
}
