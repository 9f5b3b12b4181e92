package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOGamificationMapper :
        DTOMapper<DTOConfiguration.Config.Gamification, Configuration.GamificationConfig> {

    override fun mapEntity(from: DTOConfiguration.Config.Gamification): Configuration.GamificationConfig {
        // A missing name, rewards, achievements or levels becomes empty, and a missing enabled
        // flag means enabled.
        return Configuration.GamificationConfig(
                appName = from.appName ?: "",
                rewards = from.rewards ?: emptyList(),
                achievements = from.achievements ?: emptyList(),
                levels = from.levels ?: emptyList(),
                enabled = from.enabled ?: true,
                timeoutNotification = from.notificationTimeout.toLong(),
                challengeConfig = mapChallengeConfig(from.challengeConfig)
        )
    }

    /**
     * period is converted to Int, and deadlineDatetime is passed through unchanged as
     * deadlineDate.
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
