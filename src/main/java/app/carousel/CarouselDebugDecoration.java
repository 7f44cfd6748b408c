/*
 * Draws carousel keylines as an item decoration. b() looks up the RecyclerView's
 * CarouselLayoutManager and its orientationHelper again on every call, picks the line direction
 * from isHorizontal(), and trims the line ends by the layout manager's padding according to the
 * helper's orientation. The stroke width and color set in the constructor are both overwritten
 * inside b() before any line is drawn.
 */
package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.ralvalor.multipiano.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Draws one line per keylines entry over the RecyclerView. Depending on isHorizontal(), the line is
 * vertical at x = 0 or horizontal at y = 0.
 */
public final class CarouselDebugDecoration extends RecyclerView.ItemDecoration {

    public final Paint keylinePaint;

    /**
     * Raw list read by b(). It starts empty and is wrapped as unmodifiable, so add or remove
     * through this field throws UnsupportedOperationException.
     */
    public final List keylines;

    /**
     * The paint starts at width 5 and color -65281. b() replaces the width from a dimension
     * resource on every call and sets the color again for each entry.
     */
    public CarouselDebugDecoration() {
        Paint paint = new Paint();
        this.keylinePaint = paint;
        this.keylines = Collections.unmodifiableList(new ArrayList());
        paint.setStrokeWidth(5.0F);
        paint.setColor(-65281);
    }

    /**
     * Inside the loop every cast requires the layout manager to be a CarouselLayoutManager. Any
     * other manager throws ClassCastException, and a missing one throws NullPointerException at
     * the first method call.
     */
    @Override
    public final void b(Canvas canvas, RecyclerView recyclerView) {
        Paint paint = this.keylinePaint;
        paint.setStrokeWidth(recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));
        Iterator iterator = this.keylines.iterator();
        while (iterator.hasNext()) {
            KeylineItem keyline = (KeylineItem) iterator.next();
            // getClass() is called only for its effect of throwing NullPointerException on a null
            // entry, and its result is discarded, here and at the later calls.
            keyline.getClass();
            // blend from magenta towards blue with a blend fraction of zero
            paint.setColor(Color.argb((int) (Color.alpha(-65281) * (1.0F - 0.0F) + Color.alpha(-16776961) * 0.0F), (int) (Color.red(-65281) * (1.0F - 0.0F) + Color.red(-16776961) * 0.0F), (int) (Color.green(-65281) * (1.0F - 0.0F) + Color.green(-16776961) * 0.0F), (int) (Color.blue(-65281) * (1.0F - 0.0F) + Color.blue(-16776961) * 0.0F)));
            // The color set just above works out channel by channel as first color × 1 + second
            // color × 0, e.g. red 255 × 1 + 0 × 0 = 255. Every entry is therefore drawn in -65281.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).isHorizontal()) {
                keyline.getClass();
                CarouselOrientationHelper startRange = ((CarouselLayoutManager) recyclerView.getLayoutManager()).orientationHelper;
                int parentTop = 0;
                // Orientation 0 keeps the start at 0. Any other value starts at getPaddingTop().
                switch (startRange.orientation) {
                    case 0:
                        break;
                    default:
                        parentTop = startRange.layoutManager.getPaddingTop();
                        break;
                }
                float lineStart = parentTop;
                keyline.getClass();
                CarouselOrientationHelper endRange = ((CarouselLayoutManager) recyclerView.getLayoutManager()).orientationHelper;
                RecyclerView.LayoutManager layoutManager = endRange.layoutManager;
                int lineEnd;
                // Orientation 0 ends at mHeight. Any other value ends getPaddingBottom() short of
                // mHeight.
                switch (endRange.orientation) {
                    case 0:
                        lineEnd = layoutManager.mHeight;
                        break;
                    default:
                        lineEnd = layoutManager.mHeight - layoutManager.getPaddingBottom();
                        break;
                }
                // Example for orientation 1 with paddingTop 16, paddingBottom 16 and mHeight 400:
                // the line runs at x 0 from y 16 to y 384. For orientation 0 it runs from 0 to
                // 400.
                canvas.drawLine(0.0F, lineStart, 0.0F, lineEnd, paint);
            } else {
                CarouselOrientationHelper orientationHelper = ((CarouselLayoutManager) recyclerView.getLayoutManager()).orientationHelper;
                int parentLeft = 0;
                // Here the padding rule is reversed: orientation 0 starts at getPaddingLeft() and
                // any other value keeps 0. The end always comes from getParentRight().
                switch (orientationHelper.orientation) {
                    case 0:
                        parentLeft = orientationHelper.layoutManager.getPaddingLeft();
                        break;
                    default:
                        break;
                }
                float lineStart = parentLeft;
                keyline.getClass();
                float lineEnd = ((CarouselLayoutManager) recyclerView.getLayoutManager()).orientationHelper.getParentRight();
                keyline.getClass();
                canvas.drawLine(lineStart, 0.0F, lineEnd, 0.0F, paint);
            }
        }
    }
}
