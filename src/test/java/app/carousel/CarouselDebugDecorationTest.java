/*
 * Lays out a 200 by 100 RecyclerView that uses a horizontal carousel layout manager and the debug
 * decoration, then draws it into a bitmap. The checks are that drawing set the keyline paint's
 * stroke width from the dimension resource and left every pixel blank.
 */
package app.carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.ralvalor.multipiano.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarouselDebugDecorationTest {

    @Test
    public void drawingReloadsTheKeylineStroke() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new CarouselLayoutManager(0));
        CarouselDebugDecoration decoration = new CarouselDebugDecoration();
        list.addItemDecoration(decoration);
        // Exact measure specs, followed by layout, give the list a real 200 by 100 size before it
        // is drawn.
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);

        // Drawing is what sets the stroke width, so the checks come after this call. The empty
        // reference is a freshly created transparent bitmap of the same size.
        list.draw(new Canvas(bitmap));

        // A delta of 0 demands exactly the resource value.
        assertEquals(context.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width),
                decoration.keylinePaint.getStrokeWidth(), 0f);
        // The decoration has no keylines, so it draws nothing.
        assertTrue(bitmap.sameAs(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
    }
}
