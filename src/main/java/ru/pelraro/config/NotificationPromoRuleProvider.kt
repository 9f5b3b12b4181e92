/*
 * Builds the notification promo ShowRule on demand from the notificationFilterPromo DTO, and each
 * call creates a new mapper with the storage provider and a new TimeUtils.Time.
 */
package ru.pelraro.config

import ru.pelraro.config.dto.DTONotificationPromoPlateMapper
import ru.pelraro.logic.plates.ShowRule
import ru.pelraro.utils.TimeUtils

internal class NotificationPromoRuleProvider(
    private val storageProvider: StorageProvider,
    private val configuration: MailAppConfiguration
) : Function0<ShowRule> {

    override fun invoke(): ShowRule = configuration.config.notificationFilterPromo.let {
        DTONotificationPromoPlateMapper(storageProvider, TimeUtils.Time()).mapEntity(it)
    }
}
