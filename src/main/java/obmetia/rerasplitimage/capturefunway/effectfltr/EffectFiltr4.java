/*
 * Scales red by 1.2 and adds 10, green by 1.05, blue by 0.8; grey 100 becomes (130, 105, 80).
 */
package obmetia.rerasplitimage.capturefunway.effectfltr;

import android.content.Context;

import obmetia.rerasplitimage.capturefunway.imgesitms.PicturFltr;

/** Warm: more red, less blue. */
public class EffectFiltr4 extends PicturFltr {

    public EffectFiltr4(Context context) {
        super(new float[]{
                1.2f, 0, 0, 0, 10,
                0, 1.05f, 0, 0, 0,
                0, 0, 0.8f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
