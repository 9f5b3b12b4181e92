/*
 * Defines how a caller registers a listener for snackbar actions and asks for a ClipboardSnackbar
 * to be shown.
 */
package ru.pelraro.clipboard.presentation.snackbar.delegate

import ru.pelraro.clipboard.presentation.snackbar.state.ClipboardSnackbar

interface ClipboardSnackbarDelegate {

    interface SnackbarActionsListener

    fun setActionsListener(listener: SnackbarActionsListener)
    fun show(snackbar: ClipboardSnackbar)
}
