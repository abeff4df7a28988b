/*
 * Draws the children into an offscreen layer, then for each enabled edge with a positive size
 * multiplies that layer's alpha by a linear gradient, so content fades to transparent toward the
 * edge. setFadeEdges and setFadeSizes share one index order (top, left, bottom, right) and each
 * calls invalidate, so they can be called in either order and the next draw uses both.
 */
package obmetia.rerasplitimage.capturefunway.faddingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose drawn content fades out to transparent toward the enabled edges, over a
 * length in pixels set per edge.
 */
public class FadingEdgeLayout extends FrameLayout {

    // Indexed top, left, bottom, right.
    private final boolean[] edges = new boolean[4];
    /**
     * Fade lengths in pixels; zero or less turns an edge off even when it is enabled.
     */
    private final int[] sizes = new int[4];
    private final Paint paint = new Paint();

    public FadingEdgeLayout(Context context) {
        this(context, null);
    }

    public FadingEdgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps the drawn content's colour and scales its alpha by the alpha of what is
        // drawn with this paint.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setFadeEdges(boolean top, boolean left, boolean bottom, boolean right) {
        edges[0] = top;
        edges[1] = left;
        edges[2] = bottom;
        edges[3] = right;
        invalidate();
    }

    public void setFadeSizes(int top, int left, int bottom, int right) {
        sizes[0] = top;
        sizes[1] = left;
        sizes[2] = bottom;
        sizes[3] = right;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // An edge counts only when it is both enabled and has a positive size.
        boolean fade = false;
        for (int i = 0; i < 4; i++) {
            fade |= edges[i] && sizes[i] > 0;
        }
        // With nothing to fade, the offscreen layer and its cost are skipped.
        if (!fade) {
            super.dispatchDraw(canvas);
            return;
        }
        int w = getWidth(), h = getHeight();
        // The separate layer makes DST_IN cut only into this view's own content, not into whatever
        // was drawn beneath it on the canvas.
        int save = canvas.saveLayer(0, 0, w, h, null);
        super.dispatchDraw(canvas);
        for (int i = 0; i < 4; i++) {
            int s = sizes[i];
            if (!edges[i] || s <= 0) {
                continue;
            }
            // Alpha runs from 0 at the edge to full s pixels inward.
            float x0 = i == 3 ? w : 0, y0 = i == 2 ? h : 0;
            // Example: with w = 300 and s = 40 the right edge's gradient runs from x = 300,
            // transparent, to x = 260, opaque.
            float x1 = i == 1 ? s : i == 3 ? w - s : 0;
            float y1 = i == 0 ? s : i == 2 ? h - s : 0;
            paint.setShader(new LinearGradient(x0, y0, x1, y1, Color.TRANSPARENT, Color.BLACK,
                    Shader.TileMode.CLAMP));
            // Only the s-pixel band is drawn, so the rest of the content keeps full alpha.
            canvas.drawRect(i == 3 ? w - s : 0, i == 2 ? h - s : 0, i == 1 ? s : w, i == 0 ? s : h, paint);
        }
        // Restoring composites the faded layer back onto the canvas.
        canvas.restoreToCount(save);
    }
}
