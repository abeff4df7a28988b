/*
 * Mixes each channel from all three inputs and adds 30, 20 and 10, so black becomes (30, 20, 10)
 * and white about (255, 250, 214).
 */
package obmetia.rerasplitimage.capturefunway.effectfltr;

import android.content.Context;

import obmetia.rerasplitimage.capturefunway.imgesitms.PicturFltr;

/** Vintage: faded, warm and low in contrast. */
public class EffectFiltr16 extends PicturFltr {

    public EffectFiltr16(Context context) {
        super(new float[]{
                0.6f, 0.3f, 0.1f, 0, 30,
                0.2f, 0.6f, 0.1f, 0, 20,
                0.1f, 0.2f, 0.5f, 0, 10,
                0, 0, 0, 1, 0});
    }
}
