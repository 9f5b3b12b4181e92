package ru.pelraro.snackbar;

/**
 * Strategy pattern for Snackbar view managing.
 */
public interface SnackbarUpdater {

    /**
     * Replaces old {@link SnackbarParams} with given new snackbar params
     * @param oldParams old SnackbarParams to replace
     * @param newParams new SnackbarParams to show
     */
    void replaceSnackbar(SnackbarParams oldParams, SnackbarParams newParams);

    /**
     * SnackbarUpdaterImpl and SnackbarWrapper always return true.
     */
    boolean showSnackbar(SnackbarParams snackbarParams);

    void dismissSnackbar(SnackbarParams snackbarParams);

    /**
     * Lifecycle events of one snackbar, delivered to the callback set in its SnackbarParams.
     */
    interface SnackbarCallback {
        void onShown();

        void onHidden();

        void onSwipeDismissed();
    }
}
