/*
 * Implements ClipboardSnackbarDelegate through Dagger assisted injection. The handler and
 * LayoutInflater are supplied at creation time, so instances come from the nested assisted factory
 * instead of a direct constructor call.
 */
package ru.pelraro.clipboard.presentation.snackbar.delegate

import android.view.LayoutInflater
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import ru.pelraro.clipboard.presentation.snackbar.state.ClipboardSnackbar

class ClipboardSnackbarDelegateImpl @AssistedInject constructor(
    @Assisted handler: ClipboardSnackbarHandler,
    @Assisted layoutInflater: LayoutInflater
) : ClipboardSnackbarDelegate {

    override fun setActionsListener(listener: ClipboardSnackbarDelegate.SnackbarActionsListener) {

    }

    override fun show(snackbar: ClipboardSnackbar) {

    }

    @AssistedFactory
    interface SnackbarViewDelegateImplAssistedFactory {
        fun create(
            handler: ClipboardSnackbarHandler,
            layoutInflater: LayoutInflater
        ): ClipboardSnackbarDelegateImpl
    }
}
