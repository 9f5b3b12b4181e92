package ru.pelraro.ui.fragments;

/**
 * A screen that anchors its snackbars to one of its views. -1 means no anchor view.
 */
public interface SnackBarAnchorIdProvider {
    int getSnackbarAnchorId();
}
