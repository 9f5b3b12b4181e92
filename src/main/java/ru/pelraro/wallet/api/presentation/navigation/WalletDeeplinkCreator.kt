package ru.pelraro.wallet.api.presentation.navigation

/**
 * Turns a wallet web url into the deeplink that opens it in the app; null when the url is not a
 * wallet one.
 */
interface WalletDeeplinkCreator {
    fun createDeeplink(url: String): String?
}
