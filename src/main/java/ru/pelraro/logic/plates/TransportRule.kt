/*
 * Hides a custom plate when the mailbox profile's transport is not HTTP and its primary or
 * secondary button would mark all as read. In every other case the plate may be shown.
 */
package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.presentation.EventsAcceptor

class TransportRule(
    private val mCustomPlateInfo: CustomPlateInfo
) : ShowRule {

    private fun getTransportType(context: Context): MailboxProfile.TransportType? {
        return CommonDataManager.from(context)
            .mailboxContext.profile
            ?.transportType
    }

    private fun isMarkAllAsReadAllowed(
        context: Context,
        customPlateInfo: CustomPlateInfo
    ): Boolean {
        // A missing profile or transport type is unequal to HTTP, so it is treated like a non-HTTP
        // transport and the button checks still apply.
        val isHttpTransport = getTransportType(context) == MailboxProfile.TransportType.HTTP
        if (!isHttpTransport) {
            val actionPrimary = customPlateInfo.primaryButton?.payload?.action
            if (actionPrimary == CustomPlateButtonAction.MARK_ALL_AS_READ) {
                return false
            }

            val actionSecondary = customPlateInfo.secondaryButton?.payload?.action
            if (actionSecondary == CustomPlateButtonAction.MARK_ALL_AS_READ) {
                return false
            }
        }

        return true
    }

    override fun canBeShown(context: Context): Boolean =
        isMarkAllAsReadAllowed(context, mCustomPlateInfo)

    override fun accept(event: EventsAcceptor.Event) {}
}
