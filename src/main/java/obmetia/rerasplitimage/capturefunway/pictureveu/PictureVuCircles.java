package obmetia.rerasplitimage.capturefunway.pictureveu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its picture clipped to a rectangle with rounded corners.
 */
public class PictureVuCircles extends ImageView {

    private final Path path = new Path();
    private float radius;

    public PictureVuCircles(Context context) {
        super(context);
    }

    public PictureVuCircles(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the corner radius in pixels; 0 draws square corners. */
    public void setCornerRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius <= 0) {
            super.onDraw(canvas);
            return;
        }
        path.reset();
        path.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
