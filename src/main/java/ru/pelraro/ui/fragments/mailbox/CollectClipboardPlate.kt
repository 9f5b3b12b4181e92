/*
 * Suspends while collecting the clipboard view model's snackbar events, passing each non-null
 * event to the delegate to show; null events are skipped.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.clipboard.presentation.snackbar.delegate.ClipboardSnackbarDelegate

internal suspend fun collectClipboardPlate(fragment: MailsFragment, delegate: ClipboardSnackbarDelegate) {

    fragment.clipboardViewModel.snackbarEvents().collect {
        if (it == null)
            return@collect
        delegate.show(it)
    }
}
