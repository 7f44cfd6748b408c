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

import q0.i0_2;
import q0.l0_2;

/**
 * Draws one line per keylines entry over the RecyclerView. Depending on c0(), the line is vertical
 * at x = 0 or horizontal at y = 0.
 */
public final class CarouselDebugDecoration extends i0_2 {

    public final Paint keylinePaint;

    public final List keylines;

    public CarouselDebugDecoration() {
        Paint paint = new Paint();
        this.keylinePaint = paint;
        this.keylines = Collections.unmodifiableList(new ArrayList());
        paint.setStrokeWidth(5.0F);
        paint.setColor(-65281);
    }

    /**
     * The layout manager must be a CarouselLayoutManager, or every cast below throws
     * ClassCastException.
     */
    @Override
    public final void b(Canvas canvas, RecyclerView recyclerView) {
        Paint paint = this.keylinePaint;
        // Reread on every draw, so the constructor's stroke width of 5 never reaches the canvas.
        paint.setStrokeWidth(recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));
        Iterator iterator = this.keylines.iterator();
        while (iterator.hasNext()) {
            KeylineItem keyline = (KeylineItem) iterator.next();
            keyline.getClass();
            int defaultValue = v.DefaultValues.DEFAULT;
            // blend from magenta towards blue with a blend fraction of zero
            paint.setColor(Color.argb((int) (Color.alpha(-65281) * (1.0F - 0.0F) + Color.alpha(-16776961) * 0.0F), (int) (Color.red(-65281) * (1.0F - 0.0F) + Color.red(-16776961) * 0.0F), (int) (Color.green(-65281) * (1.0F - 0.0F) + Color.green(-16776961) * 0.0F), (int) (Color.blue(-65281) * (1.0F - 0.0F) + Color.blue(-16776961) * 0.0F)));
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).c0()) {
                keyline.getClass();
                KeylineRange startRange = ((CarouselLayoutManager) recyclerView.getLayoutManager()).k;
                int top = 0;
                // Orientation 0 keeps the start at 0. Any other value starts at x().
                switch (startRange.orientation) {
                    case 0:
                        break;
                    default:
                        top = startRange.layoutManager.x();
                        break;
                }
                float lineStart = top;
                keyline.getClass();
                KeylineRange endRange = ((CarouselLayoutManager) recyclerView.getLayoutManager()).k;
                l0_2 manager = endRange.layoutManager;
                int lineEnd;
                // Orientation 0 ends at j. Any other value ends u() short of j.
                switch (endRange.orientation) {
                    case 0:
                        lineEnd = manager.j;
                        break;
                    default:
                        lineEnd = manager.j - manager.u();
                        break;
                }
                canvas.drawLine(0.0F, lineStart, 0.0F, lineEnd, paint);
            } else {
                KeylineRange range = ((CarouselLayoutManager) recyclerView.getLayoutManager()).k;
                int left = 0;
                switch (range.orientation) {
                    case 0:
                        left = range.layoutManager.v();
                        break;
                    default:
                        break;
                }
                float lineStart = left;
                keyline.getClass();
                float lineEnd = ((CarouselLayoutManager) recyclerView.getLayoutManager()).k.getEnd();
                keyline.getClass();
                canvas.drawLine(lineStart, 0.0F, lineEnd, 0.0F, paint);
            }
        }
    }
}
