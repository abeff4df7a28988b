/*
 * Each row sums to 1, so greys stay as they are while colours turn: pure red (255, 0, 0) becomes
 * about (0, 109, 109).
 */
package obmetia.rerasplitimage.capturefunway.effectfltr;

import android.content.Context;

import obmetia.rerasplitimage.capturefunway.imgesitms.PicturFltr;

/** Hue rotated by 180 degrees. */
public class EffectFiltr18 extends PicturFltr {

    public EffectFiltr18(Context context) {
        super(new float[]{
                -0.574f, 1.43f, 0.144f, 0, 0,
                0.426f, 0.43f, 0.144f, 0, 0,
                0.426f, 1.43f, -0.856f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
