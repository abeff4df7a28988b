/*
 * Each row sums to about 1, so greys barely change while colours fade toward grey: pure red (255,
 * 0, 0) becomes about (114, 38, 38).
 */
package obmetia.rerasplitimage.capturefunway.effectfltr;

import android.content.Context;

import obmetia.rerasplitimage.capturefunway.imgesitms.PicturFltr;

/** Low saturation (faded colours). */
public class EffectFiltr8 extends PicturFltr {

    public EffectFiltr8(Context context) {
        super(new float[]{
                0.449f, 0.5f, 0.05f, 0, 0,
                0.149f, 0.8f, 0.05f, 0, 0,
                0.149f, 0.5f, 0.35f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
