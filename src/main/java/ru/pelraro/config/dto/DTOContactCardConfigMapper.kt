/*
 * Builds ContactCardConfig from the contact card DTO by turning each action name it lists into an
 * action through ActionsConfig.mapToAction, for the main, secondary, additional and more-options
 * slots.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.ActionsConfig
import ru.pelraro.config.Configuration.ContactCardConfig
import ru.pelraro.mailapp.DTOConfiguration

class DTOContactCardConfigMapper : DTOMapper<DTOConfiguration.Config.ContactCard, ContactCardConfig> {

    private fun mapActionConfig(from: DTOConfiguration.Config.ContactCard.ContactCardActions): ActionsConfig {
        return ActionsConfig(
            primaryAction = ActionsConfig.mapToAction(from.main),
            secondaryAction = ActionsConfig.mapToAction(from.secondary),
            additionalActions = from.additional.mapNotNull { ActionsConfig.mapToAction(it) },
            moreOptionActions = from.more.filterIsInstance<String>().mapNotNull { ActionsConfig.mapToAction(it) }
        )
    }

    override fun mapEntity(from: DTOConfiguration.Config.ContactCard): ContactCardConfig {
        return ContactCardConfig(
            actionsConfig = mapActionConfig(from.contactCardActions)
        )
    }
}
