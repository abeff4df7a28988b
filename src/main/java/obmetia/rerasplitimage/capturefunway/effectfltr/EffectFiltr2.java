/*
 * The three rows weigh all inputs but sum to 1.22, 1.02 and 0.74, so grey 100 becomes about (122,
 * 102, 74), a brown tone.
 */
package obmetia.rerasplitimage.capturefunway.effectfltr;

import android.content.Context;

import obmetia.rerasplitimage.capturefunway.imgesitms.PicturFltr;

/** Sepia. */
public class EffectFiltr2 extends PicturFltr {

    public EffectFiltr2(Context context) {
        super(new float[]{
                0.36f, 0.72f, 0.14f, 0, 0,
                0.3f, 0.6f, 0.12f, 0, 0,
                0.22f, 0.43f, 0.09f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
