/*
 * Single-provider Hilt module in the singleton component that maps the UserCancelEsiaAuthDelegate
 * interface to UserCancelEsiaAuthDelegateImpl for any class injecting that interface.
 */
package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.ui.auth.universal.esia.UserCancelEsiaAuthDelegate
import ru.pelraro.ui.auth.universal.esia.UserCancelEsiaAuthDelegateImpl

@InstallIn(SingletonComponent::class)
@Module
internal object CredentialsExchangerModule {

    /**
     * Unscoped, so each injection point receives its own delegate wrapping the injected
     * MailAnalyticsKt.
     */
    @Provides
    fun createUserCancelEsiaAuthDelegate(
        analytics: MailAnalyticsKt
    ): UserCancelEsiaAuthDelegate = UserCancelEsiaAuthDelegateImpl(analytics)
}
