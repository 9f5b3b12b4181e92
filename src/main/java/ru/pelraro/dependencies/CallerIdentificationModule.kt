/*
 * Wires the caller-identification feature into the singleton Hilt component by mapping its
 * interfaces to implementations and building the plain classes directly. The providers form a
 * chain: the token requester feeds the SDK, the analytics adapter feeds both the database state
 * handler and the phone state processor, the state handler feeds the update scheduler, and that
 * scheduler is then handed to CallerIdentification. Dagger resolves this graph at compile time, so
 * the order of the methods here does not matter. None of the providers is scoped, so each request
 * builds fresh objects down the whole chain.
 */
package ru.pelraro.dependencies

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.content.SharedPreferences

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ru.pelraro.analytics.CallerIdentificationAnalyticsImpl
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.calleridentification.CallerIdentNotificationManager
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.calleridentification.CallerIdentificationAnalytics
import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.calleridentification.CallerIdentificationSdk
import ru.pelraro.calleridentification.CallerIdentificationTokenRequester
import ru.pelraro.calleridentification.database.CallersDbStateHandler
import ru.pelraro.calleridentification.database.CallersDbUpdateScheduler
import ru.pelraro.calleridentification.phone.PhoneStateProcessor
import ru.pelraro.calleridentification.sdk.CallerIdentificationSdkImpl
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CallerIdentificationTokenRequesterImpl
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.util.push.CallerIdentNotificationManagerImpl

@Module
@InstallIn(SingletonComponent::class)
internal object CallerIdentificationModule {

    /**
     * Receives the scheduler built by createCallersDbUpdateScheduler below, and shares the
     * SharedPreferences binding with CallersDbStateHandler.
     */
    @Provides
    fun createCallerIdentification(
        @ApplicationContext context: Context,
        dbUpdateScheduler: CallersDbUpdateScheduler,
        preferences: SharedPreferences,
    ): CallerIdentification = CallerIdentification(context, dbUpdateScheduler, preferences)

    @Provides
    fun createCallerIdentificationAnalytics(
        analytics: MailAnalytics
    ): CallerIdentificationAnalytics = CallerIdentificationAnalyticsImpl(analytics)

    /**
     * Unwraps the caller-identification section of the repository's configuration when this
     * provider runs, so consumers depend on that config object rather than on the repository.
     */
    @Provides
    fun provideCallerIdentificationConfig(
        configRepo: ConfigurationRepository,
    ): CallerIdentificationConfig = configRepo.configuration.callerIdentificationConfig

    @Provides
    fun createCallerIdentificationSdk(
        @ApplicationContext context: Context,
        tokenRequester: CallerIdentificationTokenRequester
    ): CallerIdentificationSdk = CallerIdentificationSdkImpl(context, tokenRequester)

    @Provides
    fun createCallerIdentificationTokenRequester(
        @ApplicationContext context: Context
    ): CallerIdentificationTokenRequester = CallerIdentificationTokenRequesterImpl(context)

    @Provides
    fun createCallersDbStateHandler(
        analytics: CallerIdentificationAnalytics,
        preferences: SharedPreferences
    ): CallersDbStateHandler = CallersDbStateHandler(analytics, preferences)

    @Provides
    fun createCallersDbUpdateScheduler(
        workScheduler: WorkScheduler,
        dbStateHandler: CallersDbStateHandler
    ): CallersDbUpdateScheduler = CallersDbUpdateScheduler(
        workScheduler,
        dbStateHandler
    )

    /**
     * Takes no dependencies; the implementation is created with its no-argument constructor on
     * every request.
     */
    @Provides
    fun createCallerIdentNotificationManager(): CallerIdentNotificationManager =
        CallerIdentNotificationManagerImpl()

    @Provides
    fun createPhoneStateProcessor(
        notificationManager: CallerIdentNotificationManager,
        analytics: CallerIdentificationAnalytics,
        sdk: CallerIdentificationSdk
    ): PhoneStateProcessor = PhoneStateProcessor(
        notificationManager = notificationManager,
        analytics = analytics,
        sdk = sdk
    )
}
