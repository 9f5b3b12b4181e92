/*
 * Turns the push-type list into PushConfigurationType objects by matching config strings against
 * enum values: type and button names by configurationName, categories by uppercased enum name.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.PushConfigurationType
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.push.NotificationUpdater
import java.util.Locale

class DTOPushConfigurationMapper : DTOMapper<List<DTOConfiguration.Config.PushTypes>, List<PushConfigurationType>> {

    /**
     * Names with no matching PushAction are dropped, and the remaining actions keep the config's
     * order.
     */
    private fun toPushAction(names: List<String>): List<NotificationUpdater.PushAction> =
            names.mapNotNull { item ->
                NotificationUpdater.PushAction.values().firstOrNull { it.configurationName == item }
            }

    override fun mapEntity(from: List<DTOConfiguration.Config.PushTypes>): List<PushConfigurationType> =
        from.mapNotNull { pushConfig ->
            val pushType = NotificationUpdater.PushMessageType.values().firstOrNull { it.configurationName == pushConfig.type }
            val categories = pushConfig.categories
                    .mapNotNull {
                        // Uppercasing with Locale.ENGLISH makes the match independent of the
                        // device locale, and categories that match no enum name are skipped.
                        MailItemTransactionCategory.values().firstOrNull { category ->
                            category.name == it.uppercase(Locale.ENGLISH)
                        }
                    }
            // An unknown type drops the whole entry, even when its categories and buttons
            // resolved.
            pushType?.let {
                PushConfigurationType(it, categories, toPushAction(pushConfig.buttons), toPushAction(pushConfig.buttonsForWear))
            }
        }
}
