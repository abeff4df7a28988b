/*
 * Scales red, green and blue by 0.6 with no offset and keeps alpha, so 200 becomes 120 and black
 * stays black.
 */
package obmetia.rerasplitimage.capturefunway.effectfltr;

import android.content.Context;

import obmetia.rerasplitimage.capturefunway.imgesitms.PicturFltr;

/** Darken. */
public class EffectFiltr11 extends PicturFltr {

    public EffectFiltr11(Context context) {
        super(new float[]{
                0.6f, 0, 0, 0, 0,
                0, 0.6f, 0, 0, 0,
                0, 0, 0.6f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
