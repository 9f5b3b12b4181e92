package ru.pelraro.util

import okhttp3.Interceptor
import ru.pelraro.network.MutableInterceptorsHolder

/**
 * Collects the OkHttp interceptors the app's network service is built with; after makeImmutable
 * no more can be added.
 */
interface NetworkServiceInterceptorsHolder : MutableInterceptorsHolder {
    override fun addInterceptor(interceptor: Interceptor)
    fun addNetworkInterceptor(interceptor: Interceptor)
    override fun getInterceptors(): List<Interceptor>
    override fun getNetworkInterceptors(): List<Interceptor>
    fun makeImmutable()
}
