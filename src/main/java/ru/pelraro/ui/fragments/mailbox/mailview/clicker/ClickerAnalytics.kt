/*
 * Receives each clicker navigation action chosen for execution, for logging.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.clicker

import ru.pelraro.logic.navigation.NavigatorPendingAction

interface ClickerAnalytics {

    fun logClickerEvent(result: NavigatorPendingAction)
}
