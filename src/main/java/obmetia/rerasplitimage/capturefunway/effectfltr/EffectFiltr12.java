/*
 * Adds 70 to red only, leaving green, blue and alpha as they are; a red of 200 clamps to 255.
 */
package obmetia.rerasplitimage.capturefunway.effectfltr;

import android.content.Context;

import obmetia.rerasplitimage.capturefunway.imgesitms.PicturFltr;

/** Red tint. */
public class EffectFiltr12 extends PicturFltr {

    public EffectFiltr12(Context context) {
        super(new float[]{
                1, 0, 0, 0, 70,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, 0});
    }
}
