/*
 * Adds 70 to blue only, leaving red, green and alpha as they are; a blue of 200 clamps to 255.
 */
package obmetia.rerasplitimage.capturefunway.effectfltr;

import android.content.Context;

import obmetia.rerasplitimage.capturefunway.imgesitms.PicturFltr;

/** Blue tint. */
public class EffectFiltr14 extends PicturFltr {

    public EffectFiltr14(Context context) {
        super(new float[]{
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 70,
                0, 0, 0, 1, 0});
    }
}
