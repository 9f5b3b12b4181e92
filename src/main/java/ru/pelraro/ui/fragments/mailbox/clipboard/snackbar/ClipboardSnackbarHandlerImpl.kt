/*
 * Declares a ClipboardSnackbarHandler implementation that holds a MailsFragment and adds no
 * members of its own.
 */
package ru.pelraro.ui.fragments.mailbox.clipboard.snackbar

import ru.pelraro.clipboard.presentation.snackbar.delegate.ClipboardSnackbarHandler
import ru.pelraro.ui.fragments.mailbox.MailsFragment

class ClipboardSnackbarHandlerImpl(private val mailsFragment: MailsFragment) : ClipboardSnackbarHandler {
}
