/*
 * Shows snackbars for a fragment that is held only weakly, preferring the activity's own
 * SnackbarUpdater and otherwise wrapping the fragment directly.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.snackbar.SnackbarWrapper

class SnackbarDelegate(
    fragment: Fragment,
) {

    private val fragmentRef = WeakReference(fragment)

    fun showSnackbar(params: SnackbarParams) {
        // Once the fragment has been garbage collected, the call does nothing.
        val fragment = fragmentRef.get() ?: return
        val parentActivity = fragment.activity
        if (parentActivity is SnackbarUpdater) {
            parentActivity.showSnackbar(params)
        } else {
            SnackbarWrapper.ofFragment(fragment).display(params)
        }
    }
}
