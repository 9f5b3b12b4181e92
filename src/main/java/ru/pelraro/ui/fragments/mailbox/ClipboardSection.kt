package ru.pelraro.ui.fragments.mailbox

import androidx.fragment.app.Fragment
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.ClipboardViewModel

/**
 * requireActivity runs at copy time, so an effect arriving after detach throws.
 */
class ClipboardSection(fragment: Fragment) {

    // Copies the effect's text to the clipboard and notifies the user
    val copyEffectListener: (ClipboardViewModel.CopyEffect) -> Unit = { effect ->
        CopyToClipboardListener(
            labelResId = effect.labelResId,
            textToCopy = effect.textToCopy,
            messageResId = effect.messageResId
        ).copyAndNotify(fragment.requireActivity())
    }
}
