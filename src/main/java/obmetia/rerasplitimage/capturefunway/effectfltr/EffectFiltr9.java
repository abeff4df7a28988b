/*
 * Each row sums to 1, so greys are kept while colours are pushed apart: (200, 100, 100) becomes
 * about (255, 83, 83).
 */
package obmetia.rerasplitimage.capturefunway.effectfltr;

import android.content.Context;

import obmetia.rerasplitimage.capturefunway.imgesitms.PicturFltr;

/** High saturation (vivid colours). */
public class EffectFiltr9 extends PicturFltr {

    public EffectFiltr9(Context context) {
        super(new float[]{
                1.63f, -0.572f, -0.058f, 0, 0,
                -0.17f, 1.228f, -0.058f, 0, 0,
                -0.17f, -0.572f, 1.742f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
