// Stands in for com.google.android.material.carousel.CarouselLayoutManager: a layout manager with
// an orientation helper k (0 = horizontal) that the carousel decoration reads.
package com.google.android.material.carousel;

import app.carousel.KeylineRange;

import q0.l0_2;

public class CarouselLayoutManager extends l0_2 {

    public final KeylineRange k;

    /** orientation: 0 horizontal, any other value vertical. */
    public CarouselLayoutManager(int orientation) {
        k = new KeylineRange(this, orientation);
    }

    /** True for a horizontal carousel, whose keylines are vertical lines. */
    public boolean c0() {
        return k.orientation == 0;
    }
}
