/*
 * Open callback whose three SnackbarUpdater.SnackbarCallback methods do nothing, for selective
 * overriding.
 */
package ru.pelraro.snackbar

internal open class SnackbarAdapterCallback : SnackbarUpdater.SnackbarCallback {
    override fun onShown() {}
    override fun onHidden() {}
    override fun onSwipeDismissed() {}
}
