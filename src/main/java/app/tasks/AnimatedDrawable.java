/*
 * Draws a stroked 270-degree arc inside its bounds. While the running flag is set, every draw
 * advances the start angle and invalidates, so the host draws it again on the next frame. Clearing
 * the flag freezes the arc where it stands.
 */
package app.tasks;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A spinning arc. While running, each draw turns the arc a step and asks for the next frame;
 * UiTask type 0 starts it.
 */
public final class AnimatedDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean running;

    private float angle;

    public AnimatedDrawable(int color, float strokeWidth) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void draw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by half its width keeps it inside
        // the bounds. With 40 px bounds and a 4 px stroke, the oval spans 2 to 38.
        RectF bounds = new RectF(getBounds());
        float half = paint.getStrokeWidth() / 2;
        bounds.inset(half, half);
        canvas.drawArc(bounds, angle, 270, false, paint);
        if (running) {
            // Moves 10 degrees per frame and wraps at 360, so 36 frames make one full turn.
            angle = (angle + 10) % 360;
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the arc leaves most of its bounds uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
