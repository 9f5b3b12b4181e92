/*
 * Exposes one entry point that returns a WalletDeeplinkCreator; callers may pass their own logger
 * or fall back to EmptyLogger.
 */
package ru.pelraro.wallet.api.provider

import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.Logger
import ru.pelraro.wallet.api.presentation.navigation.WalletDeeplinkCreator

/**
 * Интерфейс-провайдер для публичных fun из feature-модуля кошелька
 */
interface WalletProvider {

    fun provideDeeplinkCreator(
        logger: Logger = EmptyLogger()
    ): WalletDeeplinkCreator
}
