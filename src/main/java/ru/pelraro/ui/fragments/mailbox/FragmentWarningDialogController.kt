/*
 * Opens the link-opening dialog for a URL within the given fragment's child fragment manager. The
 * warning flag is passed straight through to the dialog.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.fragment.app.Fragment
import ru.pelraro.ui.clicker.OpeningDangerLinkDialog
import ru.pelraro.ui.fragments.mailbox.mailview.clicker.WarningDialogController

class FragmentWarningDialogController(private val fragment: Fragment) : WarningDialogController {

    override fun openDialog(url: String, isNeedWarning: Boolean) {
        OpeningDangerLinkDialog.create(url, isNeedWarning).show(
            fragment.childFragmentManager,
            WARNING_FRAGMENT_KEY
        )
    }

    companion object {
        /**
         * Every dialog opened by this class is shown under this same tag.
         */
        private const val WARNING_FRAGMENT_KEY = "warning_fragment_key"
    }
}
