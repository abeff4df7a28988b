/*
 * Adds 70 to green only, leaving red, blue and alpha as they are; a green of 200 clamps to 255.
 */
package obmetia.rerasplitimage.capturefunway.effectfltr;

import android.content.Context;

import obmetia.rerasplitimage.capturefunway.imgesitms.PicturFltr;

/** Green tint. */
public class EffectFiltr13 extends PicturFltr {

    public EffectFiltr13(Context context) {
        super(new float[]{
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 70,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, 0});
    }
}
