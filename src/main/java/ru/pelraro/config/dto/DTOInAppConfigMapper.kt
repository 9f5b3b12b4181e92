/*
 * Converts the in-app review DTO into InAppReviewConfig, passing the enabled flag through and
 * converting the three day counts to Long and the app-start threshold to Int.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOInAppConfigMapper :
        DTOMapper<DTOConfiguration.Config.InAppReview, Configuration.InAppReviewConfig> {

    override fun mapEntity(from: DTOConfiguration.Config.InAppReview): Configuration.InAppReviewConfig {
        return Configuration.InAppReviewConfig(
                isEnabled = from.isEnabled,
                daysFlowSuccess = from.daysFlowSuccess.toLong(),
                daysRequestFailed = from.daysRequestFailed.toLong(),
                daysRequestSuccessFlowFailed = from.daysRequestSuccessFlowFailed.toLong(),
                appStartsBeforeShowRate = from.appStartsBeforeShowRate.toInt()
        )
    }
}
