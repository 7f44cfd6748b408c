/*
 * Builds and maintains a button background: a RippleDrawable whose content is an InsetDrawable
 * around a two-layer LayerDrawable of MaterialShapeDrawables, and whose mask is a third
 * MaterialShapeDrawable. updateBackground creates this whole structure from the public fields
 * (shape model, tint, ripple color, stroke color, insets, corner radius, stroke width) and
 * installs it on the button. setShapeAppearance and updateStroke reach back into it through
 * getStrokeOrFillDrawable and getShapeLayer to restyle the existing layers in place. Until
 * updateBackground has run once, rippleDrawable is null and those in-place updates do nothing.
 */
package button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;


import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;
import com.ralvalor.multipiano.R;


/**
 * Holds the button's background settings and rebuilds the background as a RippleDrawable over an
 * inset pair of MaterialShapeDrawable layers.
 */
public final class MaterialButtonHelper {
    /**
     * These are the offsets of the InsetDrawable around the shape layers; updateInsetsPadding also
     * moves the button's padding by the change in insetTop and insetBottom.
     */
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    /**
     * When true, updateInsetsPadding still shifts the padding but does not rebuild the background.
     */
    public boolean backgroundOverwritten = false;
    public boolean pendingUpdate = false;
    public boolean shouldDrawBackground = true;
    /**
     * This model is shared by all three shape drawables; it is replaced by setShapeAppearance and
     * read again on each updateBackground.
     */
    public ShapeAppearanceModel shapeAppearance;
    public final MaterialButton button;
    public MaterialShapeDrawable maskDrawable;
    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList backgroundTint;
    public ColorStateList rippleColor;
    public ColorStateList strokeColor;
    /**
     * Null until the first updateBackground; getStrokeOrFillDrawable and getShapeLayer read their
     * layers out of it.
     */
    public RippleDrawable rippleDrawable;
    public int cornerRadius;
    public int strokeWidth;
    public boolean checkedState;
    public int strokeInset;
    /**
     * Chooses the stroke color list of content layer 0: the theme's colorSurface when true,
     * otherwise 0.
     */
    public boolean useSurfaceColor;

    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
        this.useSurfaceColor = false;
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * Returns the ripple layer at index 2 when there are more than two layers, otherwise index 1;
     * with no ripple or fewer than two layers it returns null. The ripple built in
     * updateBackground has a content layer and a mask layer, so this yields the mask.
     */
    public final Shapeable getShapeLayer() {
        int numberOfLayers;
        LayerDrawable arrayDrawable;
        int layerIndex;
        LayerDrawable arrayDrawable2 = this.rippleDrawable;
        if (arrayDrawable2 == null || arrayDrawable2.getNumberOfLayers() <= 1) {
            return null;
        }
        numberOfLayers = this.rippleDrawable.getNumberOfLayers();
        if (numberOfLayers > 2) {
            arrayDrawable = this.rippleDrawable;
            layerIndex = 2;
        } else {
            arrayDrawable = this.rippleDrawable;
            layerIndex = 1;
        }
        return (Shapeable) arrayDrawable.getDrawable(layerIndex);
    }

    /**
     * Follows ripple layer 0 into its InsetDrawable and the LayerDrawable inside it, then returns
     * layer 0 when isStroke is true and layer 1 otherwise. The casts hold only for the structure
     * updateBackground builds, and with no ripple or an empty one the result is null.
     */
    public final MaterialShapeDrawable getStrokeOrFillDrawable(boolean isStroke) {
        LayerDrawable ripple = this.rippleDrawable;
        if (ripple != null && ripple.getNumberOfLayers() > 0) {
            return (MaterialShapeDrawable) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable())
                    .getDrawable(isStroke ? 0 : 1);
        }
        return null;
    }

    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearance) {
        // The field is stored first so that a later updateBackground uses the new model; each push
        // below reaches an already built layer and is skipped while no ripple exists.
        this.shapeAppearance = shapeAppearance;
        MaterialShapeDrawable wrappedDrawableWithM2StrokeWorkaround = getStrokeOrFillDrawable(false);

        if (wrappedDrawableWithM2StrokeWorkaround != null) {
            wrappedDrawableWithM2StrokeWorkaround.setShapeAppearanceModel(shapeAppearance);
        }
        MaterialShapeDrawable wrappedDrawableWithM2StrokeWorkaround2 = getStrokeOrFillDrawable(true);

        if (wrappedDrawableWithM2StrokeWorkaround2 != null) {
            wrappedDrawableWithM2StrokeWorkaround2.setShapeAppearanceModel(shapeAppearance);
        }
        Shapeable maskLayer = getShapeLayer();
        if (maskLayer != null) {
            maskLayer.setShapeAppearanceModel(shapeAppearance);
        }
    }

    /**
     * Padding is read before the insets change so that vertical padding moves by the inset
     * difference. For example, paddingTop 10, old insetTop 6 and new insetTop 8 give 10 + 8 - 6 =
     * 12. Horizontal padding is left as it is.
     */
    public final void updateInsetsPadding(int insetTop, int insetBottom) {
        int paddingStart = this.button.getPaddingStart();
        int paddingTop = this.button.getPaddingTop();
        int paddingEnd = this.button.getPaddingEnd();
        int paddingBottom = this.button.getPaddingBottom();

        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;

        this.insetBottom = insetBottom;
        this.insetTop = insetTop;

        // The new insets reach the drawing only through a newly built InsetDrawable, so the
        // background is rebuilt unless it was overwritten.
        if (!this.backgroundOverwritten) {
            updateBackground();
        }

        this.button.setPaddingRelative(
                paddingStart,
                paddingTop + insetTop - oldInsetTop,
                paddingEnd,
                paddingBottom + insetBottom - oldInsetBottom);
    }

    /**
     * Each call creates fresh drawables, so rippleDrawable and maskDrawable are replaced and
     * nothing set on the previous layers carries over.
     */
    public final void updateBackground() {
        MaterialShapeDrawable fillDrawable =
                new MaterialShapeDrawable(this.shapeAppearance);

        fillDrawable.initializeElevationOverlay(this.button.getContext());
        fillDrawable.setTintList(this.backgroundTint);
        PorterDuff.Mode mode = this.backgroundTintMode;

        // Without a mode, the drawable keeps its default tint mode.
        if (mode != null) {
            fillDrawable.setTintMode(mode);
        }

        float radius = cornerRadius;
        ColorStateList strokeColorList = this.strokeColor;
        fillDrawable.drawableState.k = radius;
        // The state field is written directly, so invalidateSelf is needed for the change to be
        // redrawn.
        fillDrawable.invalidateSelf();
        MaterialShapeDrawable.MaterialShapeDrawableState fillState = fillDrawable.drawableState;
        // onStateChange runs only when the list object differs, and it applies the new list
        // against the drawable's current state.
        if (fillState.strokeColor != strokeColorList) {
            fillState.strokeColor = strokeColorList;
            fillDrawable.onStateChange(fillDrawable.getState());
        }

        // This becomes content layer 0. Its tint is 0, and its stroke color list comes from
        // useSurfaceColor.
        MaterialShapeDrawable strokeDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        strokeDrawable.setTint(0);

        float radius2 = cornerRadius;
        int fillColor = this.useSurfaceColor ? MaterialColors.getColor(this.button, R.attr.colorSurface) : 0;
        strokeDrawable.drawableState.k = radius2;
        strokeDrawable.invalidateSelf();

        ColorStateList fillColorList = ColorStateList.valueOf(fillColor);
        MaterialShapeDrawable.MaterialShapeDrawableState strokeState = strokeDrawable.drawableState;
        if (strokeState.strokeColor != fillColorList) {
            strokeState.strokeColor = fillColorList;
            strokeDrawable.onStateChange(strokeDrawable.getState());
        }

        // The mask limits where the ripple draws, and it uses the same shape model, so the ripple
        // follows the button's outline.
        MaterialShapeDrawable maskDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        this.maskDrawable = maskDrawable;
        maskDrawable.setTint(-1);

        ColorStateList rippleColorList = RippleUtils.sanitizeRippleDrawableColor(this.rippleColor);
        // getStrokeOrFillDrawable depends on this array order (index 0 first, index 1 second), and
        // getShapeLayer depends on the mask being the ripple's second layer.
        RippleDrawable rippleDrawable = new RippleDrawable(rippleColorList, new InsetDrawable(new LayerDrawable(new Drawable[]{strokeDrawable, fillDrawable}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.maskDrawable);
        this.rippleDrawable = rippleDrawable;
        this.button.setInternalBackground(rippleDrawable);

        // This must run after the ripple is installed, because the lookup reads
        // this.rippleDrawable. It applies strokeWidth and the button's current drawable state to
        // layer 1, so the rebuilt background matches the button's present state.
        MaterialShapeDrawable outlineDrawable = getStrokeOrFillDrawable(false);
        if (outlineDrawable != null) {
            outlineDrawable.j(strokeWidth);
            outlineDrawable.setState(this.button.getDrawableState());
        }
    }

    /**
     * Re-applies the stroke color, corner radius and useSurfaceColor color to the existing layers,
     * in the same way updateBackground sets them, without rebuilding. It does nothing before the
     * first build, and layer 0 is updated only when layer 1 exists.
     */
    public final void updateStroke() {
        MaterialShapeDrawable fillDrawable = getStrokeOrFillDrawable(false);
        MaterialShapeDrawable strokeDrawable = getStrokeOrFillDrawable(true);
        if (fillDrawable != null) {
            float radius = cornerRadius;
            ColorStateList strokeColorList = this.strokeColor;
            fillDrawable.drawableState.k = radius;
            fillDrawable.invalidateSelf();
            MaterialShapeDrawable.MaterialShapeDrawableState fillState = fillDrawable.drawableState;
            if (fillState.strokeColor != strokeColorList) {
                fillState.strokeColor = strokeColorList;
                fillDrawable.onStateChange(fillDrawable.getState());
            }
            if (strokeDrawable != null) {
                float radius2 = cornerRadius;
                int fillColor = this.useSurfaceColor ? MaterialColors.getColor(this.button, R.attr.colorSurface) : 0;
                strokeDrawable.drawableState.k = radius2;
                strokeDrawable.invalidateSelf();
                ColorStateList fillColorList = ColorStateList.valueOf(fillColor);
                MaterialShapeDrawable.MaterialShapeDrawableState strokeState = strokeDrawable.drawableState;
                if (strokeState.strokeColor != fillColorList) {
                    strokeState.strokeColor = fillColorList;
                    strokeDrawable.onStateChange(strokeDrawable.getState());
                }
            }
        }
    }
}
