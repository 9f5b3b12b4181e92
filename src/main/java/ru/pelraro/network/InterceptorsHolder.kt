/*
 * Supplies OkHttp interceptors as two lists, application-level and network-level.
 */
package ru.pelraro.network

import okhttp3.Interceptor

interface InterceptorsHolder {

    fun getInterceptors(): List<Interceptor>

    fun getNetworkInterceptors(): List<Interceptor>
}
