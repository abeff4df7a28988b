/*
 * Maps each channel to 1.5 times itself minus 64, so 128 stays 128 while 64 drops to 32 and 192
 * rises to 224.
 */
package obmetia.rerasplitimage.capturefunway.effectfltr;

import android.content.Context;

import obmetia.rerasplitimage.capturefunway.imgesitms.PicturFltr;

/** High contrast. */
public class EffectFiltr6 extends PicturFltr {

    public EffectFiltr6(Context context) {
        super(new float[]{
                1.5f, 0, 0, 0, -64,
                0, 1.5f, 0, 0, -64,
                0, 0, 1.5f, 0, -64,
                0, 0, 0, 1, 0});
    }
}
