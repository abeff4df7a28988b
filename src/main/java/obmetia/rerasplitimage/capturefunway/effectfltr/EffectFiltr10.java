/*
 * Adds 50 to red, green and blue and keeps alpha; results are clamped, so 230 ends at 255, not
 * 280.
 */
package obmetia.rerasplitimage.capturefunway.effectfltr;

import android.content.Context;

import obmetia.rerasplitimage.capturefunway.imgesitms.PicturFltr;

/** Brighten. */
public class EffectFiltr10 extends PicturFltr {

    public EffectFiltr10(Context context) {
        super(new float[]{
                1, 0, 0, 0, 50,
                0, 1, 0, 0, 50,
                0, 0, 1, 0, 50,
                0, 0, 0, 1, 0});
    }
}
