/*
 * Checks that the helper builds a ripple background with two layers: an inset shape layer and a
 * mask. It also checks that the vertical insets are added to the button's padding. Later calls
 * must update shape, corner radius and stroke on the same drawables without replacing the
 * background. drawBackground renders the current background into a 100 by 60 bitmap so colours can
 * be probed at fixed pixels.
 */
package button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialButtonHelperTest {

    private static Bitmap drawBackground(MaterialButton button) {
        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        // Sets the bounds on every call, so each render covers the same 100 by 60 area.
        button.getBackground().setBounds(0, 0, 100, 60);
        button.getBackground().draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void buildsThenUpdatesTheBackground() {
        MaterialButton button = new MaterialButton(RuntimeEnvironment.getApplication());
        button.setPaddingRelative(10, 10, 10, 10);
        MaterialButtonHelper helper = new MaterialButtonHelper(button, new ShapeAppearanceModel());
        helper.backgroundTint = ColorStateList.valueOf(Color.RED);
        helper.strokeColor = ColorStateList.valueOf(Color.BLUE);
        helper.strokeWidth = 3;
        helper.cornerRadius = 8;

        // Top inset 6 and bottom inset 4 make the padding 10 + 6 = 16 and 10 + 4 = 14, while start
        // padding stays 10.
        helper.updateInsetsPadding(6, 4);

        assertSame(helper.rippleDrawable, button.getBackground());
        assertEquals(2, helper.rippleDrawable.getNumberOfLayers());
        Rect insets = new Rect();
        ((InsetDrawable) helper.rippleDrawable.getDrawable(0)).getPadding(insets);
        // The inset layer reports only the vertical insets as padding; left and right stay 0.
        assertEquals(new Rect(0, 6, 0, 4), insets);
        assertSame(helper.maskDrawable, helper.rippleDrawable.getDrawable(1));
        // The mask layer is also what getShapeLayer returns.
        assertSame(helper.maskDrawable, helper.getShapeLayer());
        assertEquals(16, button.getPaddingTop());
        assertEquals(14, button.getPaddingBottom());
        assertEquals(10, button.getPaddingStart());
        Bitmap built = drawBackground(button);
        assertEquals(Color.TRANSPARENT, built.getPixel(50, 3));  // inset
        assertEquals(Color.BLUE, built.getPixel(50, 7));         // stroke, 3 px under the inset
        assertEquals(Color.RED, built.getPixel(50, 30));         // fill

        helper.updateInsetsPadding(4, 2);
        // Padding is computed from the base padding rather than stacked: 10 + 4 = 14 and 10 + 2 =
        // 12.
        assertEquals(14, button.getPaddingTop());
        assertEquals(12, button.getPaddingBottom());

        ShapeAppearanceModel shape = new ShapeAppearanceModel();
        helper.setShapeAppearance(shape);
        // A single setShapeAppearance call reaches both stroke-or-fill drawables and the shape
        // layer.
        assertSame(shape, helper.getStrokeOrFillDrawable(false).getShapeAppearanceModel());
        assertSame(shape, helper.getStrokeOrFillDrawable(true).getShapeAppearanceModel());
        assertSame(shape, ((MaterialShapeDrawable) helper.getShapeLayer()).getShapeAppearanceModel());

        Object background = button.getBackground();
        helper.cornerRadius = 12;
        helper.strokeColor = ColorStateList.valueOf(Color.GREEN);
        helper.updateStroke();
        // updateStroke edits the existing drawables, so the same background object stays in place.
        assertSame(background, button.getBackground());
        // The new corner radius of 12 is visible in the drawable's state.
        assertEquals(12f, helper.getStrokeOrFillDrawable(false).drawableState.k, 0f);
        // Row 5 lies inside the 3 px stroke band just under the 4 px top inset (rows 4 to 6), so
        // it now shows green.
        assertEquals(Color.GREEN, drawBackground(button).getPixel(50, 5));
    }
}
