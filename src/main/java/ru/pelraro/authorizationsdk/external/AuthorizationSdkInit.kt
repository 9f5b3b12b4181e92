/*
 * Builds the SDK's Dagger component from the host's context, logger, optional cookie store and
 * analytics consumer. It then registers that component in the Components registry taken from the
 * same context, keyed by AuthorizeSdkComponent. Lookups by that key can find the component only
 * after initialize has run.
 */
package ru.pelraro.authorizationsdk.external

import android.content.Context
import ru.pelraro.authorizationsdk.di.AuthorizeSdkComponent
import ru.pelraro.authorizationsdk.di.DaggerAuthorizeSdkComponent
import ru.pelraro.authorizationsdk.external.analytics.AuthAnalyticsSdk
import ru.pelraro.authorizationsdk.presentation.secondfactor.external.TsaCookieStore
import ru.pelraro.march.di.Components
import ru.pelraro.util.log.Logger

/**
 * Этот класс нужен для инициализации DI компонента, который будет обеспечивать создание API.
 */
object AuthorizationSdkInit {

    /**
     * Инициализация DI компонента, который будет обеспечивать создание API.
     */
    fun initialize(context: Context,
                   logger: Logger,
                   tsaCookieStore: TsaCookieStore?,
                   analyticsConsumer: AuthAnalyticsSdk) {

        // The cookie store is nullable and is handed to the builder as is, next to the required
        // context, analytics consumer and logger.
        val component = DaggerAuthorizeSdkComponent.builder()
            .setContext(context)
            .setTsaCookieStore(tsaCookieStore)
            .setAuthAnalyticsSdk(analyticsConsumer)
            .setLogger(logger)
            .build()

        Components.fromContext(context)
            .register(AuthorizeSdkComponent::class, component)
    }
}
