package ru.pelraro.view.slide;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

/**
 * What SlideStackView asks of its adapter besides the pager adapter calls: the horizontal offset
 * and shadow of a slide, and creating a slide's view.
 */
public interface SlideAdapter {

    int getSlideOffset(int position);

    Drawable getSlideShadow(int position);

    Object instantiateSlide(ViewGroup container, int position, boolean isFront);
}
