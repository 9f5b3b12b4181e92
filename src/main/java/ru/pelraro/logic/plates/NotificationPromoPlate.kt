/*
 * Decides whether the mute-notification promo plate may appear for an opened message.
 * Configuration flags and the show rule are read once, at construction. rememberMessageFromPush
 * stores the id of a message opened from a push; canShowPromo then checks that id. onPlateShown
 * reports an impression and forgets the stored id, so the same message no longer passes the push
 * check.
 */
package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.fragments.adapter.PlateStatePreference
import ru.pelraro.ui.presentation.EventsAcceptor

class NotificationPromoPlate(private val context: Context) {

    /**
     * The push message id is kept in in-memory storage keyed by this plate's id.
     */
    private val fromPushRule = FromPushRule(
            StorageProviderImpl.from(context)
                .getInMemoryStorage(PLATE_ID, "")
    )
    private val showRule: ShowRule
    private val notificationPromoEnabled: Boolean

    private val notificationFilterEnabled: Boolean

    init {
        val configuration = ConfigurationRepository.from(context).configuration
        showRule = configuration.notificationPromoRule
        notificationPromoEnabled = configuration.isNotificationPromoEnabled
        notificationFilterEnabled = configuration.isNotificationFilterEnabled
    }

    fun canShowPromo(messageId: String, isNewsletter: Boolean): Boolean {
        // Short-circuits left to right, so the rule and the storage are consulted only when both
        // configuration flags are on. The push check fails unless messageId matches the stored id
        // exactly.
        return notificationFilterEnabled && notificationPromoEnabled &&
            showRule.canBeShown(context) && fromPushRule.isMessageFromPush(messageId) && isNewsletter
    }

    fun dismissPlate() {
        PlateStatePreference(context, PLATE_ID).markClosed()
    }

    fun rememberMessageFromPush(messageId: String) {
        fromPushRule.markMessageFromPush(messageId)
    }

    fun onPlateShown() {
        showRule.accept(EventsAcceptor.Event.IMPRESSION)
        fromPushRule.clearMessageFromPush()
    }

    companion object {
        private const val PLATE_ID = "mute_notification_plate_id"
    }
}
