package ru.pelraro.ui.fragments.settings.navigation

import android.app.Activity
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

/**
 * Starts the system install screens for the configured certificates that are not installed yet;
 * the result comes back to the activity's onActivityResult.
 */
class InstallCertificatesDialogNavigation(private val activity: Activity) : Navigation {

    override fun navigate() {
        Locator.locate(activity, SSLCertificatesManager::class.java).requestInstallCertificates(activity)
    }
}
