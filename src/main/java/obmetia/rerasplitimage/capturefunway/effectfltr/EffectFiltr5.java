/*
 * Scales red by 0.8, green by 1.05, blue by 1.2 plus 10; grey 100 becomes (80, 105, 130).
 */
package obmetia.rerasplitimage.capturefunway.effectfltr;

import android.content.Context;

import obmetia.rerasplitimage.capturefunway.imgesitms.PicturFltr;

/** Cool: less red, more blue. */
public class EffectFiltr5 extends PicturFltr {

    public EffectFiltr5(Context context) {
        super(new float[]{
                0.8f, 0, 0, 0, 0,
                0, 1.05f, 0, 0, 0,
                0, 0, 1.2f, 0, 10,
                0, 0, 0, 1, 0});
    }
}
