/*
 * Builds the survey (CSAT) list config from the surveys DTO: the global quarantine settings plus
 * one CsatConfig per survey, each with its triggers and conditions. Numbers that are out of range
 * become null, so consumers can treat null as "not set".
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.survey.CsatCondition
import ru.pelraro.survey.CsatTrigger

internal class DTOCsatListMapper : DTOMapper<DTOConfiguration.Config.Surveys, Configuration.CsatListConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.Surveys): Configuration.CsatListConfig {
        // Quarantine values of -1 or lower become null, but 0 is kept. For example, 0 stays 0 and
        // -1 gives null.
        val showCsatByShowDays = from.quarantineByShowDays.toInt().takeIf { it > -1 }
        val showCsatByAnswerDays = from.quarantineByAnswerDays.toInt().takeIf { it > -1 }
        // The quarantine ids are passed through as they come.
        val quarantineIds = from.quarantineIds
        // Unlike the quarantine fields, survey ids and day counts must be positive, so 0 also maps
        // to null. An empty or null webviewUrl becomes null. Trigger delays are widened to Long,
        // and each condition's type is renamed to name.
        val surveys = from.surveysList.map { survey ->
            Configuration.CsatConfig(
                surveyId = survey.surveyId.toLong().takeIf { it > 0 },
                showAfterDays = survey.showAfterDays.toInt().takeIf { it > 0 },
                repeatAfterDays = survey.repeatAfterDays.toInt().takeIf { it > 0 },
                webviewUrl = if (survey.webviewUrl.isNullOrEmpty()) null else survey.webviewUrl,
                triggers = survey.triggerEvents.map { CsatTrigger(it.type, it.minDelay.toLong()) },
                conditions = survey.conditions.map { condition ->
                    CsatCondition(
                        name = condition.type,
                        value = condition.value,
                        clause = condition.clause,
                    )
                },
            )
        }
        // The surveys keep their DTO order in csatListConfig.
        return Configuration.CsatListConfig(
            quarantineByShowDays = showCsatByShowDays,
            quarantineByAnswerDays = showCsatByAnswerDays,
            quarantineIds = quarantineIds,
            csatListConfig = surveys,
        )
    }
}
