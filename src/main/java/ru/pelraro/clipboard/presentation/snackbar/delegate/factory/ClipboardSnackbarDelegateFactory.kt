/*
 * Creates a ClipboardSnackbarDelegate from a handler and a LayoutInflater, so callers depend on
 * this interface rather than on the concrete delegate or on Dagger.
 */
package ru.pelraro.clipboard.presentation.snackbar.delegate.factory

import android.view.LayoutInflater
import ru.pelraro.clipboard.presentation.snackbar.delegate.ClipboardSnackbarDelegate
import ru.pelraro.clipboard.presentation.snackbar.delegate.ClipboardSnackbarHandler

interface ClipboardSnackbarDelegateFactory {
    fun create(
        handler: ClipboardSnackbarHandler,
        layoutInflater: LayoutInflater
    ): ClipboardSnackbarDelegate
}
