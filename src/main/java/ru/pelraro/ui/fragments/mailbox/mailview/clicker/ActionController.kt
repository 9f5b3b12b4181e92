/*
 * Resolves clicked links with parameters into pending navigation actions, executes them, reports
 * plain URL opens and reports availability.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.clicker

import ru.pelraro.logic.navigation.NavigatorPendingAction

interface ActionController {

    fun isAvailable(): Boolean

    fun resolveClickerAction(url: String, params: Map<String, String>) : NavigatorPendingAction?

    fun execute(action: NavigatorPendingAction)

    fun accessOpenUrlEvent(url: String, params: Map<String, String>)
}
