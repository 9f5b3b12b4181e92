/*
 * Binds FileManagerAnalytic for activity-level injection by wrapping the injected MailAnalytics in
 * FileManagerAnalyticsImpl; the binding is unscoped, so each injection gets a new wrapper.
 */
package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

import ru.pelraro.analytics.FileManagerAnalyticsImpl
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.filemanager.FileManagerAnalytic

@Module
@InstallIn(ActivityComponent::class)
class FileManagerModule {

    @Provides
    fun provideFileManagerAnalytic(analytics: MailAnalytics): FileManagerAnalytic =
        FileManagerAnalyticsImpl(analytics)
}
