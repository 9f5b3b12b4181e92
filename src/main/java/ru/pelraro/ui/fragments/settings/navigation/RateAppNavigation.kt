package ru.pelraro.ui.fragments.settings.navigation

import androidx.fragment.app.FragmentActivity
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.ui.dialogs.RateTheAppDialog

/**
 * Shows the rate-the-app dialog, opened by the user (a manual launch).
 */
class RateAppNavigation(private val activity: FragmentActivity) : Navigation {

    override fun navigate() {
        RateTheAppDialog.newInstance(true).show(activity.fragmentManager, TAG)
    }

    companion object {
        private const val TAG = "rate_the_app_dialog"
    }
}
