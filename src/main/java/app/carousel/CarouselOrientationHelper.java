/*
 * Gives a carousel the right-hand limit for drawing keylines. The layout manager supplies width
 * and padding at the moment of the call, so the result follows the current layout.
 */
package app.carousel;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Orientation helper of a carousel: which axis is padded and where a keyline ends. Orientation 0 is
 * horizontal, any other value vertical.
 */
public final class CarouselOrientationHelper {

    public final int orientation;

    final RecyclerView.LayoutManager layoutManager;

    public CarouselOrientationHelper(RecyclerView.LayoutManager layoutManager, int orientation) {
        this.layoutManager = layoutManager;
        this.orientation = orientation;
    }

    /** Right end of a horizontal keyline: short of the right padding when horizontal. */
    float getParentRight() {
        // For a 200 px wide list with 16 px right padding, orientation 0 gives 184, and any other
        // orientation gives 200.
        switch (orientation) {
            case 0:
                return layoutManager.getWidth() - layoutManager.getPaddingRight();
            default:
                return layoutManager.getWidth();
        }
    }
}
