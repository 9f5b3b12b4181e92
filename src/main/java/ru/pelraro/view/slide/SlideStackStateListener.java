package ru.pelraro.view.slide;

/**
 * Told by SlideStackView when it has created a view for every slide of its adapter.
 */
public interface SlideStackStateListener {
    void onAllSlidesInstantiated();
}
