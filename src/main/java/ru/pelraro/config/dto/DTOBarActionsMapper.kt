/*
 * Turns the received bar actions section into a map from bar place to action order. mapEntity
 * fills only the messages-in-thread toolbar entry, and only when that section has at least one of
 * its three groups; mapActionForType translates each group's names through mapAction into
 * predefined menu actions.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.BarPlace
import ru.pelraro.logic.content.PredefinedMenuAction
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.ui.fragments.mailbox.ActionMenu

class DTOBarActionsMapper : DTOMapper<DTOConfiguration.Config.BarActions?, Map<BarPlace, Configuration.BarActionsOrder>> {

    /**
     * Treats the section as set if any of its three groups reports itself present.
     */
    private fun DTOConfiguration.Config.BarActions.MessagesInThread.isBarActionsSet(): Boolean {
        return hasAlwaysShown() || hasIfRoom() || hasAlwaysHidden()
    }

    private fun mapAction(actionName: String): ActionMenu.Action? {
        return when (actionName) {
            "delete" -> PredefinedMenuAction.DELETE.action
            "archive" -> PredefinedMenuAction.ARCHIVE.action
            "pin" -> PredefinedMenuAction.PIN.action
            "flag" -> PredefinedMenuAction.FLAG.action
            "move" -> PredefinedMenuAction.MOVE.action
            "spam" -> PredefinedMenuAction.SPAM.action
            else -> null
        }
    }

    /**
     * Keeps input order and drops names mapAction does not know, so ["pin", "foo", "delete"]
     * yields PIN then DELETE.
     */
    private fun mapActionForType(type: List<String>): List<ActionMenu.Action> {
        val list = mutableListOf<ActionMenu.Action>()
        for (action in type) {
            mapAction(action)?.let {
                list.add(it)
            }
        }
        return list
    }

    /**
     * Each group is mapped on its own, so a name listed in several groups appears in each.
     */
    private fun mapBarActions(barActions: DTOConfiguration.Config.BarActions.MessagesInThread): Configuration.BarActionsOrder {
        return Configuration.BarActionsOrder(
            alwaysShown = mapActionForType(barActions.alwaysShown as List<String>),
            ifRoom = mapActionForType(barActions.ifRoom as List<String>),
            alwaysHidden = mapActionForType(barActions.alwaysHidden as List<String>),
        )
    }

    override fun mapEntity(from: DTOConfiguration.Config.BarActions?): Map<BarPlace, Configuration.BarActionsOrder> {
        return hashMapOf<BarPlace, Configuration.BarActionsOrder>().apply {
            // A null section gives an empty map rather than null.
            if (from == null) return@apply

            if (from.messagesInThread.isBarActionsSet()) {
                val barPlace = BarPlace.MESSAGES_IN_THREAD_TOOLBAR
                val barActionsOrder = mapBarActions(from.messagesInThread)
                put(barPlace, barActionsOrder)
            }
        }
    }
}
