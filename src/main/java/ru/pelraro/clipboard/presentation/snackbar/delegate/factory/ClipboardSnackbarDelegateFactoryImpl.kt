/*
 * Connects ClipboardSnackbarDelegateFactory to Dagger's generated assisted factory. The create
 * method forwards both arguments unchanged and returns the resulting ClipboardSnackbarDelegateImpl
 * typed as the interface, so callers never see the concrete class.
 */
package ru.pelraro.clipboard.presentation.snackbar.delegate.factory

import android.view.LayoutInflater
import ru.pelraro.clipboard.presentation.snackbar.delegate.ClipboardSnackbarDelegate
import ru.pelraro.clipboard.presentation.snackbar.delegate.ClipboardSnackbarDelegateImpl
import ru.pelraro.clipboard.presentation.snackbar.delegate.ClipboardSnackbarHandler

class ClipboardSnackbarDelegateFactoryImpl(
    private val assistedFactory: ClipboardSnackbarDelegateImpl.SnackbarViewDelegateImplAssistedFactory
): ClipboardSnackbarDelegateFactory {
    override fun create(
        handler: ClipboardSnackbarHandler,
        layoutInflater: LayoutInflater
    ): ClipboardSnackbarDelegate {
        // Named arguments keep handler and layoutInflater bound to the matching factory parameters
        // even if the parameter order changes.
        return assistedFactory.create(
            handler = handler,
            layoutInflater = layoutInflater
        )
    }
}
