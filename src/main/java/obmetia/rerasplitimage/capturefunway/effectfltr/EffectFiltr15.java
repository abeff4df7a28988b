package obmetia.rerasplitimage.capturefunway.effectfltr;

import android.content.Context;

import obmetia.rerasplitimage.capturefunway.imgesitms.PicturFltr;

/** Channel swap: red from blue, green from red, blue from green. */
public class EffectFiltr15 extends PicturFltr {

    public EffectFiltr15(Context context) {
        // Pure red (255, 0, 0) comes out as (0, 255, 0); alpha passes through unchanged.
        super(new float[]{
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 0, 1, 0});
    }
}
