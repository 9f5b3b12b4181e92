/*
 * Mutable holder for one push setup: an optional message type, the mail categories it covers, and
 * action buttons for phone and wear.
 */
package ru.pelraro.config

import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.util.push.NotificationUpdater

data class PushConfigurationType(var type: NotificationUpdater.PushMessageType?,
                                 var categories: List<MailItemTransactionCategory>,
                                 var buttons: List<NotificationUpdater.PushAction> ,
                                 var buttonsForWear: List<NotificationUpdater.PushAction>
) {}
