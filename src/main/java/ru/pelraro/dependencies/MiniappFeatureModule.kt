/*
 * Provides two singletons for the mini apps feature. One is a MiniappAnalytics adapter that wraps
 * the app's MailAnalytics. The other is a time-spent session tracker that keeps its sessions in
 * TimeSpentStorage.
 */
package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.analytics.MiniappAnalyticsImpl
import ru.pelraro.miniapp.MiniappAnalytics
import ru.pelraro.timespent.storage.TimeSpentStorage
import ru.pelraro.timespent.timer.CurrentTimeProviderImpl
import ru.pelraro.timespent.tracker.PageTimeSpentSessionTracker
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker

@Module
@InstallIn(SingletonComponent::class)
internal object MiniappFeatureModule {

    @Provides
    @Singleton
    fun provideMiniappAnalytics(analytics: MailAnalytics): MiniappAnalytics {
        return MiniappAnalyticsImpl(analytics)
    }

    @Provides
    @Singleton
    fun provideTimeSpentSessionTracker(trackerStorage: TimeSpentStorage): TimeSpentSessionTracker {
        // The tracker gets its own new CurrentTimeProviderImpl as its timer instead of an injected
        // clock, and the fixed string "MiniAppsCatalog" is passed as its scope name.
        return PageTimeSpentSessionTracker(
            storage = trackerStorage,
            timer = CurrentTimeProviderImpl(),
            scopeName = "MiniAppsCatalog"
        )
    }
}
