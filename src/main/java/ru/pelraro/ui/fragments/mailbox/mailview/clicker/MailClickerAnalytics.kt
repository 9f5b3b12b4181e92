/*
 * Adapts the app-wide analytics object to the clicker analytics contract, passing each logged
 * action through unchanged.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.clicker

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.navigation.NavigatorPendingAction

class MailClickerAnalytics(
    private val analytics: MailAppAnalytics,
) : ClickerAnalytics {

    override fun logClickerEvent(result: NavigatorPendingAction) {
        analytics.logClickerEvent(result)
    }
}
