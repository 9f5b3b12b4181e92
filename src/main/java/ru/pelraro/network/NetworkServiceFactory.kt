/*
 * Creates a NetworkService and exposes the OkHttpClient behind it.
 */
package ru.pelraro.network

import okhttp3.OkHttpClient
import ru.pelraro.network.service.NetworkService

interface NetworkServiceFactory {

    fun createNetworkService(): NetworkService

    fun getOkHttpClient(): OkHttpClient
}
