/*
 * Turns each survey trigger list DTO into a CsatTriggerConfig whose events combine bare event
 * names with parameterised events. Null fields of parameterised events default to empty strings,
 * and their operand symbol is mapped to an enum. Events with blank names are then dropped.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.survey.CsatTriggerConfig
import ru.pelraro.survey.CsatTriggerEvent
import ru.pelraro.survey.CsatTriggerEventOperand

internal class DTOCsatTriggersMapper {
    /**
     * Only the exact strings >, < and = are recognised. Anything else, such as >= or an absent
     * operand, yields NO_OP.
     */
    private fun convertOperand(operand: String) =
        when (operand) {
            ">" -> CsatTriggerEventOperand.HIGHER
            "<" -> CsatTriggerEventOperand.LESS
            "=" -> CsatTriggerEventOperand.EQUAL
            else -> CsatTriggerEventOperand.NO_OP
        }

    fun mapEntity(from: List<DTOConfiguration.Config.SurveysTriggersList>): Configuration.CsatTriggersListConfig {
        val result = from.map { list ->
            val eventsOnly = list.events.map { CsatTriggerEvent(it) }
            val eventsWithParams = list.eventsWithParameters.map { event ->
                CsatTriggerEvent(
                    name = event.name.orEmpty(),
                    parameter = event.parameter.orEmpty(),
                    operand = convertOperand(event.operand.orEmpty()),
                    value = event.value.orEmpty(),
                )
            }
            // Bare events come first in their DTO order, followed by the parameterised ones.
            val allEvents = eventsOnly + eventsWithParams

            // Filtering runs after the join, so it catches events from both sources. A
            // parameterised event whose name was null becomes blank and is removed.
            CsatTriggerConfig(
                type = list.type,
                events = allEvents.filter { !it.name.isBlank() },
            )
        }

        return Configuration.CsatTriggersListConfig(
            triggers = result,
        )
    }
}
