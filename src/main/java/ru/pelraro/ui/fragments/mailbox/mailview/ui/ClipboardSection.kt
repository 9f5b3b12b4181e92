/*
 * Listens to the clipboard view model's event flow while the fragment's lifecycle allows it. For
 * each event, it builds a CopyToClipboardListener from the event's label, text and message
 * resources and runs copyAndNotify against the host activity.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.ui

import androidx.fragment.app.Fragment
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.ui.fragments.mailbox.CopyToClipboardListener
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.ClipboardViewModel

class ClipboardSection(fragment: Fragment, viewModel: ClipboardViewModel) {
    init {
        fragment.collectOnFragmentLifecycle(viewModel.getEventFlow()) { effect ->
            val listener = CopyToClipboardListener(effect.labelResId, effect.textToCopy, effect.messageResId)
            // requireActivity throws if the fragment is not attached to an activity when an event
            // is handled.
            listener.copyAndNotify(fragment.requireActivity())
        }
    }
}
