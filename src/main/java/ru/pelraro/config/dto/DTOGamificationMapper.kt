/*
 * Converts the gamification DTO into GamificationConfig, nested challenge config included, with
 * nullable fields given empty or false defaults.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOGamificationMapper :
        DTOMapper<DTOConfiguration.Config.Gamification, Configuration.GamificationConfig> {

    /**
     * filterIsInstance<String>() keeps only String entries, e.g. a list holding one number and two
     * strings yields just the two strings, and a null list becomes empty; notificationTimeout is
     * converted to Long.
     */
    override fun mapEntity(from: DTOConfiguration.Config.Gamification): Configuration.GamificationConfig {
        // A missing name, image list or description list becomes empty; the parser keeps
        // "image_urls_dark" as rewards and "descriptions" as levels.
        return Configuration.GamificationConfig(
                appName = from.appName ?: "",
                imageUrls = from.imageUrls?.filterIsInstance<String>() ?: emptyList(),
                imageUrlsDark = from.rewards?.filterIsInstance<String>() ?: emptyList(),
                descriptions = from.levels?.filterIsInstance<String>() ?: emptyList(),
                isUseResImageAsFirstImage = from.isUseResImageAsFirstImage ?: false,
                timeoutNotification = from.notificationTimeout.toLong(),
                challengeConfig = mapChallengeConfig(from.challengeConfig)
        )
    }

    /**
     * Copies isEnabled and deadlineDatetime unchanged and converts period to Int, inside
     * with(config) so the bare names refer to the DTO.
     */
    private fun mapChallengeConfig(
            config: DTOConfiguration.Config.Gamification.ChallengeConfig
    ): Configuration.ChallengeConfig {
        return with(config) {
            Configuration.ChallengeConfig(
                    isEnabled = isEnabled,
                    period = period.toInt(),
                    deadlineDatetime = deadlineDatetime
            )
        }
    }
}
