package com.vk.auth.base

import com.vk.core.ui.bottomsheet.BaseModalDialogFragment
import com.vk.stat.sak.model.builders.VkConnectNavigationBuilder
import com.vk.stat.sak.scheme.SchemeStatSak

/**
 * Reports the navigation of a sign-in modal sheet: its opening (from NOWHERE to [eventScreen]) and
 * its closing. A close that follows a tap on one of the sheet's actions is reported only when
 * [reportCloseAfterAction] is set, since the action itself leads the user on.
 */
class VkAuthModalDialogDelegate(
    private val eventScreen: SchemeStatSak.EventScreen,
    private val reportCloseAfterAction: Boolean,
) : BaseModalDialogFragment.TrackingEventDelegate {

    private var actionClicked = false
    private var closeReported = false

    override fun onDialogFragmentOpen() {
        actionClicked = false
        closeReported = false
        VkConnectNavigationBuilder(
            event_screen = SchemeStatSak.EventScreen.NOWHERE,
            event_type = SchemeStatSak.TypeVkConnectNavigationItem.EventType.GO,
            navigation_to = eventScreen,
        ).buildAndSend()
    }

    override fun onDialogFragmentClose() {
        if (closeReported || (actionClicked && !reportCloseAfterAction)) return
        closeReported = true
        VkConnectNavigationBuilder(
            event_screen = eventScreen,
            event_type = SchemeStatSak.TypeVkConnectNavigationItem.EventType.CLOSE,
            navigation_to = SchemeStatSak.EventScreen.NOWHERE,
        ).buildAndSend()
    }

    /** Called when the user taps one of the sheet's buttons. */
    fun onActionClick() {
        actionClicked = true
    }
}
