/*
 * Supplies gamification dependencies in the application component: a challenge config copied from
 * the configuration repository, analytics built on MailAnalyticsKt, and the icon settings
 * interactor bound to its implementation.
 */
package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.analytics.MailGamificationAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.gamification.ChallengeConfig
import ru.pelraro.gamification.GamificationAnalytics
import ru.pelraro.gamification.settings.view.IconSettingsInteractor
import ru.pelraro.gamification.settings.view.IconSettingsInteractorImpl

@Module
@InstallIn(SingletonComponent::class)
internal object GamificationModule {

    /**
     * Reads configRepo.configuration again on each injection and copies only the enabled flag,
     * period and deadline into a new ChallengeConfig.
     */
    @Provides
    fun provideChallengeConfig(configRepo: ConfigurationRepository): ChallengeConfig {
        val config = configRepo.configuration.gamificationConfig.challengeConfig
        return ChallengeConfig(
            config.isEnabled,
            config.period,
            config.deadlineDatetime
        )
    }

    @Provides
    fun provideGamificationAnalytics(analyticsKt: MailAnalyticsKt): GamificationAnalytics =
            MailGamificationAnalytics(analyticsKt)

    /**
     * Exposes the implementation under its interface, so callers depend only on
     * IconSettingsInteractor.
     */
    @Provides
    fun provideIconSettingsInteractor(iconSettingsInteractor: IconSettingsInteractorImpl): IconSettingsInteractor = iconSettingsInteractor
}
