package ru.pelraro.wallet.api.presentation.wrapper

import ru.pelraro.web.wrapper.WebJsLoaderWrapper
import ru.pelraro.web.wrapper.WebViewWrapper

/**
 * Интерфейс-обертка для feature-модуля кошелька.
 */
interface WalletWebViewWrapper : WebViewWrapper, WebJsLoaderWrapper
