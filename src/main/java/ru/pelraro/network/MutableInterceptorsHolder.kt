/*
 * Extends InterceptorsHolder with a method for registering another interceptor.
 */
package ru.pelraro.network

import okhttp3.Interceptor

interface MutableInterceptorsHolder : InterceptorsHolder {

    fun addInterceptor(interceptor: Interceptor)
}
