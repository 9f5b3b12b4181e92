package ru.pelraro.ui.fragments.tutorial;

/**
 * Tells whether the quick actions tutorial is on screen.
 */
public interface QuickActionsTutorialProvider {
    boolean hasQuickActionsTutorialView();
}
