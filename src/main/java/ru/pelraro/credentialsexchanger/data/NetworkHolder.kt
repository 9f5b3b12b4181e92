package ru.pelraro.credentialsexchanger.data

import okhttp3.OkHttpClient
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProviderDefaultImpl

/**
 * Контейнер для хранения network параметров
 *
 * @property client - OkHttp клиент
 */
object NetworkHolder {
    /**
     * Null until assigned. urlProvider uses UrlProviderDefaultImpl unless it is replaced.
     */
    var client: OkHttpClient? = null
    var urlProvider: UrlProvider = UrlProviderDefaultImpl()
}
