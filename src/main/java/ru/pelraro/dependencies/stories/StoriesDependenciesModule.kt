/*
 * Hilt module in the singleton component that adapts app-wide objects to the interfaces the
 * stories feature needs: analytics, configuration, a tagged logger and the stories JSON source.
 */
package ru.pelraro.dependencies.stories

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.config.Configuration
import ru.pelraro.stories.StoriesAnalytics
import ru.pelraro.stories.StoriesConfiguration
import ru.pelraro.stories.model.source.remote.StoriesProvider
import ru.pelraro.util.LoggerImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.Logger

@InstallIn(SingletonComponent::class)
@Module
internal object StoriesDependenciesModule {

    @Provides
    fun createStoriesAnalytics(mailAnalyticsKt: MailAnalyticsKt): StoriesAnalytics {
        return StoriesAnalyticsImpl(mailAnalyticsKt)
    }

    @Provides
    fun createStoriesConfiguration(configuration: Configuration): StoriesConfiguration {
        // The stories object is captured once when the configuration is provided; the getters
        // below read its fields on each access, so they do not follow a later replacement of
        // configuration.stories.
        val stories = configuration.stories
        return object : StoriesConfiguration {
            override val lifetimeHours: Int
                get() = stories.lifetimeHours
            override val slideDurationSeconds: Int
                get() = stories.slideDurationSeconds
        }
    }

    @Provides
    @StoriesLogger
    fun createLogger(): Logger {
        // Qualified with StoriesLogger so that this "Stories"-tagged logger is injected only where
        // that qualifier is requested.
        return LoggerImpl("Stories", Log.getLog("Stories"))
    }

    @Provides
    fun createStoriesProvider(configuration: Configuration): StoriesProvider {
        return object : StoriesProvider {
            /**
             * Unlike the configuration above, configuration.stories is read again on every call,
             * so the latest JSON is returned.
             */
            override suspend fun loadStoriesJson(): String {
                return configuration.stories.json
            }
        }
    }
}
