/*
 * Callback a carousel page uses to halt automatic paging when touched.
 */
package com.talnerix.flavorstheme.carousel;

public interface CarouselListener {
    void stopAutoScroll();
}
