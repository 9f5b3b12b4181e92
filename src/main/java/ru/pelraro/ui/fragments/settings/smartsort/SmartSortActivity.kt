/*
 * Hosts the smart-sort settings fragment and serves as its SnackbarUpdater by forwarding each
 * snackbar call to a MailSnackbarUpdaterImpl bound to the layout's coordinator view.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl

class SmartSortActivity: BaseMailActivity(), SnackbarUpdater {
    /**
     * Assigned in onCreate; a snackbar call before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var snackbarUpdater: SnackbarUpdater

    override fun replaceSnackbar(oldState: SnackbarParams, newState: SnackbarParams) {
        snackbarUpdater.replaceSnackbar(oldState, newState)
    }

    override fun showSnackbar(snackbarParams: SnackbarParams): Boolean {
        snackbarUpdater.showSnackbar(snackbarParams)
        // Returns true whatever the delegate does with the request.
        return true
    }

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        setContentView(R.layout.smart_sort_activity)

        snackbarUpdater = MailSnackbarUpdaterImpl(
            findViewById<ViewGroup>(R.id.coordinator_layout),
            LayoutInflater.from(this),
            this
        )

        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a duplicate.
        if (saveInstanceState == null) {
            replaceFragment(R.id.fragment_container, SmartSortFragment.newInstance())
        }
    }

    override fun dismissSnackbar(snackbarParams: SnackbarParams) {
        snackbarUpdater.dismissSnackbar(snackbarParams)
    }
}
