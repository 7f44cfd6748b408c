// Stands in for com.google.android.material.shape.MaterialShapeDrawable: a rounded rectangle filled
// with its tint and stroked with the colour that its state list drawableState.strokeColor gives for
// the drawable state.
package com.google.android.material.shape;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * initializeElevationOverlay does nothing here, unlike Material, which sets up its elevation
 * overlay from the context's theme.
 */
public class MaterialShapeDrawable extends Drawable implements Shapeable {

    public final MaterialShapeDrawableState drawableState = new MaterialShapeDrawableState();

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private ShapeAppearanceModel shapeAppearance;
    private ColorStateList tint;
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    private ColorFilter colorFilter;
    private int alpha = 255;
    private float strokeWidth;
    private int tintColor;
    private int strokeColor;

    public MaterialShapeDrawable(ShapeAppearanceModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /** Context-dependent setup: this drawable takes nothing from the context. */
    public void initializeElevationOverlay(Context context) {
    }

    /** Sets the stroke width in px. */
    public void j(float width) {
        strokeWidth = width;
        invalidateSelf();
    }

    @Override
    public void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        invalidateSelf();
    }

    public ShapeAppearanceModel getShapeAppearanceModel() {
        return shapeAppearance;
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        if (tint != null) {
            // The tint filters an opaque white, so the tint mode decides the fill colour.
            fillPaint.setColor(Color.argb(alpha, 255, 255, 255));
            fillPaint.setColorFilter(colorFilter != null ? colorFilter : new PorterDuffColorFilter(tintColor, tintMode));
            // One radius k for all corners; shapeAppearance is never read when drawing, whereas
            // Material builds the outline path from its ShapeAppearanceModel.
            canvas.drawRoundRect(rect, drawableState.k, drawableState.k, fillPaint);
        }
        if (strokeWidth > 0 && Color.alpha(strokeColor) != 0) {
            float half = strokeWidth / 2;
            rect.inset(half, half);
            float radius = Math.max(0, drawableState.k - half);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);
            strokePaint.setAlpha(Color.alpha(strokeColor) * alpha / 255);
            strokePaint.setColorFilter(colorFilter);
            canvas.drawRoundRect(rect, radius, radius, strokePaint);
        }
    }

    /** Picks the tint and stroke colours for state; true when either changed. */
    @Override
    public boolean onStateChange(int[] state) {
        int newTint = tint != null ? tint.getColorForState(state, tint.getDefaultColor()) : 0;
        int newStroke = drawableState.strokeColor != null ? drawableState.strokeColor.getColorForState(state, drawableState.strokeColor.getDefaultColor()) : 0;
        boolean changed = newTint != tintColor || newStroke != strokeColor;
        tintColor = newTint;
        strokeColor = newStroke;
        if (changed) {
            invalidateSelf();
        }
        return changed;
    }

    @Override
    public boolean isStateful() {
        return (drawableState.strokeColor != null && drawableState.strokeColor.isStateful()) || (tint != null && tint.isStateful());
    }

    @Override
    public void setTintList(ColorStateList tint) {
        this.tint = tint;
        onStateChange(getState());
        invalidateSelf();
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Stands in for MaterialShapeDrawable.MaterialShapeDrawableState: the drawable's stroke colours
     * and corner radius.
     */
    public static final class MaterialShapeDrawableState {

        /** Stroke colours; MaterialShapeDrawable picks one for its drawable state. */
        public ColorStateList strokeColor;

        /** Corner radius in px. */
        public float k;
    }
}
