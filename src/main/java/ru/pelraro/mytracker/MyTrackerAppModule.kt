/*
 * Hilt module for the singleton component that supplies MyTracker analytics, the tracker config
 * and an events interceptor. None of the providers is scoped, so the config is read again from
 * ConfigurationRepository on each injection, and each interceptor gets its own validator.
 */
package ru.pelraro.mytracker

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.analytics.MyTrackerAnalyticsImpl
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.mytracker.analytics.MyTrackerAnalytics
import ru.pelraro.mytracker.interceptor.MyTrackerEventsInterceptor
import ru.pelraro.mytracker.interceptor.MyTrackerRequestValidator

@Module
@InstallIn(SingletonComponent::class)
class MyTrackerAppModule {

    @Provides
    fun provideMyTrackerAnalytics(analyticsKt: MailAnalyticsKt): MyTrackerAnalytics {
        return MyTrackerAnalyticsImpl(analyticsKt)
    }

    @Provides
    fun provideMyTrackerConfig(configRepo: ConfigurationRepository): MyTrackerConfig {
        // Reads the whole current configuration and keeps only its tracker part.
        return configRepo.getConfiguration().myTrackerConfig
    }

    @Provides
    fun provideMyTrackerInterceptor(
        analytics: MyTrackerAnalytics,
    ): MyTrackerEventsInterceptor {
        // Pairs two event names with shorter names and hands them, with the analytics, to the
        // validator.
        val validator = MyTrackerRequestValidator(
            analytics,
            mapOf(
                "MessageView_Event" to "MessageView",
                "AppLaunch_State" to "AppLaunch",
            )
        )
        // Every call of the returned interceptor goes through this one validator instance.
        return MyTrackerEventsInterceptor { bucket ->
            validator.validate(bucket)
        }
    }
}
