package app.carousel;

import q0.l0_2;

/**
 * Orientation helper of a carousel: which axis is padded and where a keyline ends. Orientation 0 is
 * horizontal, any other value vertical.
 */
public final class KeylineRange {

    public final int orientation;

    final l0_2 layoutManager;

    public KeylineRange(l0_2 layoutManager, int orientation) {
        this.layoutManager = layoutManager;
        this.orientation = orientation;
    }

    /** Right end of a horizontal keyline: short of the right padding when horizontal. */
    float getEnd() {
        switch (orientation) {
            case 0:
                return layoutManager.getWidth() - layoutManager.getPaddingRight();
            default:
                return layoutManager.getWidth();
        }
    }
}
