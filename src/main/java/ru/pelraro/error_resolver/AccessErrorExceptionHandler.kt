/*
 * Suspending error handler; a true result makes ErrorInterceptor cancel instead of rethrowing.
 */
package ru.pelraro.error_resolver

interface AccessErrorExceptionHandler {
    suspend fun handle(error: Throwable): Boolean
}
