/*
 * Provides Kaspersky support to the application graph: an analytics wrapper over the app
 * analytics, preferences stored in the default shared preferences, and an interactor chosen by
 * whether the mail feature is supported. The interactor consumes the preferences binding from this
 * module and the Kaspersky configuration from the repository. No binding is scoped, so each
 * injection re-runs the feature check and builds fresh objects.
 */
package ru.pelraro.dependencies

import android.content.Context
import android.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.kaspersky.KasperskyAnalytics
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.kaspersky.EmptyKasperskyInteractor
import ru.pelraro.logic.kaspersky.KasperskyAnalyticsImpl
import ru.pelraro.logic.kaspersky.KasperskyAntivirusPreferencesImpl
import ru.pelraro.logic.kaspersky.KasperskyInteractorImpl
import ru.pelraro.logic.kaspersky.KasperskyPreferences
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.utils.StringResolver

@Module
@InstallIn(SingletonComponent::class)
object KasperskyModule {

    @Provides
    fun provideKasperskyAnalytics(
        analytics: MailAppAnalytics
    ): KasperskyAnalytics {
        return KasperskyAnalyticsImpl(analytics)
    }

    @Provides
    fun provideKasperskyInteractor(
        stringResolver: StringResolver,
        navigator: Navigator,
        @ApplicationContext context: Context,
        mailAppAnalytics: MailAppAnalytics,
        preferences: KasperskyPreferences,
        configRepo: ConfigurationRepository,
        dataManager: DataManager
    ): KasperskyInteractor {
        // The feature check happens at provision time, so a change in support only affects
        // interactors injected afterwards.
        return if (dataManager.isFeatureSupported(MailFeature.KASPERSKY)) {
            KasperskyInteractorImpl(
                stringResolver = stringResolver,
                navigator = navigator,
                contextExecutor = AppContextExecutor(context),
                analytics = mailAppAnalytics,
                kasperskyPreferences = preferences,
                kasperskyConfig = configRepo.configuration.kasperskyConfig
            )
        } else {
            // Injected instead of the full implementation when DataManager reports the feature
            // unsupported.
            EmptyKasperskyInteractor()
        }
    }

    @Provides
    fun provideKasperskyPreferences(@ApplicationContext context: Context): KasperskyPreferences {
        // Uses the app's default shared preferences file, so these keys live alongside any other
        // code using that file.
        return KasperskyAntivirusPreferencesImpl(PreferenceManager.getDefaultSharedPreferences(context))
    }
}
