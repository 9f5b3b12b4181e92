package ru.pelraro.util

import okhttp3.Interceptor

/**
 * Collects the OkHttp interceptors the app's network service is built with; after makeImmutable
 * no more can be added.
 */
interface NetworkServiceInterceptorsHolder {
    fun addInterceptor(interceptor: Interceptor)
    fun addNetworkInterceptor(interceptor: Interceptor)
    fun getInterceptors(): List<Interceptor>
    fun getNetworkInterceptors(): List<Interceptor>
    fun makeImmutable()
}
