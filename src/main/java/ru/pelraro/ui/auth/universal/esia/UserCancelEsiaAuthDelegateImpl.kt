/*
 * Sends the cancel analytics event for a screen only while the shared EsiaHolder.isAuthorized flag
 * is set.
 */
package ru.pelraro.ui.auth.universal.esia

import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.credentialsexchanger.data.EsiaHolder

class UserCancelEsiaAuthDelegateImpl(
    private val analytics: MailAnalyticsKt,
) : UserCancelEsiaAuthDelegate {

    override fun cancelEsiaAuth(screen: String) {
        // Reports the cancellation only once per started ESIA auth
        EsiaHolder.apply {
            if (isAuthorized) {
                analytics.onEsiaAuthCanceled(screen)
                // Clearing the flag makes repeat calls no-ops until something sets it again.
                isAuthorized = false
            }
        }
    }
}
