/*
 * Provides the singletons behind the PIN feature: validation, stored PIN data, a resolver built on
 * DataManager, navigation, analytics and the background setter. Most are built directly from the
 * application context or from other bindings. The validation service is the exception, since it is
 * fetched from the app's Locator.
 */
package ru.pelraro.dependencies

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.analytics.PinAnalyticsImpl
import ru.pelraro.logic.content.DataManager
import ru.pelraro.pin.PinAnalytics
import ru.pelraro.pin.PinDataRepository
import ru.pelraro.pin.PinNavigator
import ru.pelraro.pin.PinResolver
import ru.pelraro.pin.PinValidationService
import ru.pelraro.pin.background.BackgroundSetter
import ru.pelraro.util.pin.PinBackgroundSetter
import ru.pelraro.util.pin.PinDataRepositoryImpl
import ru.pelraro.util.pin.PinNavigatorImpl
import ru.pelraro.util.pin.PinResolverImpl
import ru.pelraro.utils.Locator

@Module
@InstallIn(SingletonComponent::class)
internal object PinModule {

    /**
     * The service is looked up by class through Locator.from(context) rather than built here. The
     * Locator must therefore already hold a PinValidationService when Hilt first asks for one.
     */
    @Provides
    @Singleton
    fun providePinValidationService(@ApplicationContext context: Context): PinValidationService =
        Locator.from(context).locate(PinValidationService::class.java)

    @Provides
    @Singleton
    fun providePinDataRepository(@ApplicationContext context: Context): PinDataRepository =
        PinDataRepositoryImpl(context)

    @Provides
    @Singleton
    fun providePinResolver(dataManager: DataManager): PinResolver =
        PinResolverImpl(dataManager)

    @Provides
    @Singleton
    fun providePinNavigator(): PinNavigator =
        PinNavigatorImpl

    /**
     * PinAnalyticsImpl receives both analytics facades, MailAnalytics and MailAnalyticsKt.
     */
    @Provides
    @Singleton
    fun providePinAnalytics(
        analytics: MailAnalytics,
        mailAnalytics: MailAnalyticsKt
    ): PinAnalytics =
        PinAnalyticsImpl(analytics, mailAnalytics)

    @Provides
    @Singleton
    fun provideBackgroundSetter(@ApplicationContext context: Context): BackgroundSetter = PinBackgroundSetter(context)
}
