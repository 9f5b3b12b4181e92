/*
 * IOException subtype that RetryInterceptor rethrows at once without retrying.
 */
package ru.pelraro.network.retrofit

import java.io.IOException

open class InterceptorException(message: String? = null, cause: Throwable? = null) : IOException(message, cause)
