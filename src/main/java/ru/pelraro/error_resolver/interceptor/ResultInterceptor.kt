/*
 * Suspending one-step conversion of a result of type R into T.
 */
package ru.pelraro.error_resolver.interceptor

interface ResultInterceptor<R, T> {
    suspend fun intercept(result: R): T
}
