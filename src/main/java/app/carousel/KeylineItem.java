package app.carousel;

/** One keyline of a carousel, as CarouselDebugDecoration iterates them. */
final class KeylineItem {
}
