/*
 * Reports analytics navigation events for a modal dialog about linking an available mail account,
 * acting as the dialog fragment's tracking delegate. Opening sends a GO event from NOWHERE to this
 * screen. Each close sends a close event, plus a CLOSE back to NOWHERE the first time only.
 * Cancelling reports a cancellation only if no link was clicked before. A link click sets that
 * flag and reports whether the web or the mobile link was chosen.
 */
package com.vk.auth.oauth.ui.matching

import com.vk.core.ui.bottomsheet.BaseModalDialogFragment
import com.vk.stat.sak.model.builders.VkConnectNavigationBuilder
import com.vk.stat.sak.scheme.SchemeStatSak

internal class EmailMatchingTracker : BaseModalDialogFragment.TrackingEventDelegate {

    private val eventScreen = SchemeStatSak.EventScreen.LINK_AVAILABLE_MAIL
    /**
     * Guards the CLOSE-to-NOWHERE event so repeated onDialogFragmentClose calls emit it once;
     * nothing resets it, so a reused instance never sends it again.
     */
    private var closeEventPending = true
    private var linkClicked = false

    private fun sendNavigationEvent(
        type: SchemeStatSak.TypeVkConnectNavigationItem.EventType,
        fieldName: SchemeStatSak.NavigationFieldItem.Name? = null,
    ) {
        // With no fieldName, navigation stays null rather than an empty list.
        val item = fieldName?.let { listOf(SchemeStatSak.NavigationFieldItem(it)) }
        VkConnectNavigationBuilder(
            event_screen = eventScreen,
            event_type = type,
            navigation = item,
        ).buildAndSend()
    }

    fun onDialogCancel() {
        // A cancel after any link click sends nothing, because onLinkClick already reported how
        // the dialog was left.
        if (!linkClicked) {
            sendNavigationEvent(
                type = SchemeStatSak.TypeVkConnectNavigationItem.EventType.LINK_AVAILABLE_MAIL_CANCELLATION
            )
        }
    }

    override fun onDialogFragmentOpen() {
        VkConnectNavigationBuilder(
            event_screen = SchemeStatSak.EventScreen.NOWHERE,
            event_type = SchemeStatSak.TypeVkConnectNavigationItem.EventType.GO,
            navigation_to = eventScreen,
        ).buildAndSend()
    }

    override fun onDialogFragmentClose() {
        sendNavigationEvent(
            type = SchemeStatSak.TypeVkConnectNavigationItem.EventType.LINK_AVAILABLE_MAIL_CLOSE
        )
        if (closeEventPending) {
            VkConnectNavigationBuilder(
                event_screen = eventScreen,
                event_type = SchemeStatSak.TypeVkConnectNavigationItem.EventType.CLOSE,
                navigation_to = SchemeStatSak.EventScreen.NOWHERE,
            ).buildAndSend()
            closeEventPending = false
        }
    }

    fun onLinkClick(isWebLink: Boolean) {
        linkClicked = true

        val fieldName = if (isWebLink) {
            SchemeStatSak.NavigationFieldItem.Name.MAIL_WEB
        } else {
            SchemeStatSak.NavigationFieldItem.Name.MAIL_MOBILE
        }

        sendNavigationEvent(
            type = SchemeStatSak.TypeVkConnectNavigationItem.EventType.LINK_AVAILABLE_MAIL_CLICK,
            fieldName = fieldName,
        )
    }
}
