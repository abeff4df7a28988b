/*
 * Runs after the base class has drawn the picture unfiltered and lays a darkening ring over it.
 */
package obmetia.rerasplitimage.capturefunway.imgesitms;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * Vignette: keeps the picture's colours and darkens it toward the corners with a radial gradient.
 */
public class PictureSpecialFltr extends PicturFltr {

    @Override
    protected void drawOver(Canvas canvas, int w, int h) {
        // Half the diagonal, so full strength lands exactly on the corners; a 300x400 bitmap gives
        // 250.
        float radius = (float) Math.hypot(w, h) / 2;
        // RadialGradient rejects a radius of zero, which a 0x0 bitmap would give.
        if (radius <= 0) {
            return;
        }
        Paint paint = new Paint();
        // Clear out to 45% of the radius, then ramps to 0xC0 black at the corners.
        paint.setShader(new RadialGradient(w / 2f, h / 2f, radius,
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT, 0xC0000000},
                new float[]{0, 0.45f, 1}, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
    }
}
