package ru.pelraro.ui.fragments.tutorial.editmode;

/**
 * Tells whether the edit mode tutorial is on screen: the tutorial screen over the activity, or
 * the pulsar hint over the mail list. Both names ask the same; an implementation answers one and
 * the other follows it.
 */
public interface EditModeTutorialProvider {

    default boolean isTutorialShown() {
        return hasPulsarView();
    }

    default boolean hasPulsarView() {
        return isTutorialShown();
    }
}
