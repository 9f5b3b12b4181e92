package ru.pelraro.network.api

import ru.pelraro.network.response.ResponseProcessor

/**
 * API для взаимодействия с сервером.
 */
interface ServerApi<TResult, TAuthInfo> {

    /**
     * Обработка ответа
     */
    val responseProcessor: ResponseProcessor<*>?

    /**
     * Провайдер сессии
     */
    val sessionProvider: SessionProvider<TAuthInfo>?
}
