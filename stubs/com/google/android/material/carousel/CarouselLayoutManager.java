// Stands in for com.google.android.material.carousel.CarouselLayoutManager: a layout manager with
// an orientation helper orientationHelper (0 = horizontal) that the carousel decoration reads.
package com.google.android.material.carousel;

import androidx.recyclerview.widget.RecyclerView;

import app.carousel.CarouselOrientationHelper;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {

    public final CarouselOrientationHelper orientationHelper;

    /** orientation: 0 horizontal, any other value vertical. */
    public CarouselLayoutManager(int orientation) {
        // Takes any value; Material rejects all but 0 and 1.
        orientationHelper = new CarouselOrientationHelper(this, orientation);
    }

    /** True for a horizontal carousel, whose keylines are vertical lines. */
    public boolean isHorizontal() {
        return orientationHelper.orientation == 0;
    }
}
