/*
 * Retries a request after an IOException until maxAttemptsCount total attempts have been made,
 * logging each failure, then rethrows the last exception.
 */
package ru.pelraro.network.retrofit

import okhttp3.Interceptor
import okhttp3.Response
import ru.pelraro.util.log.Logger
import java.io.IOException

class RetryInterceptor(
    private val logger: Logger,
    private val maxAttemptsCount: Int = 3
) : Interceptor {

    private fun proceedWithRetry(chain: Interceptor.Chain, attempts: Int): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: InterceptorException) {
            throw e
        } catch (e: IOException) {
            logger.warn("Unable to perform request. Attempts count = $attempts. ", e)
            // With the default of 3, attempts 1 and 2 retry, and the failure on attempt 3 is
            // rethrown.
            if (attempts >= maxAttemptsCount) {
                throw e
            } else {
                proceedWithRetry(chain, attempts + 1)
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response = proceedWithRetry(chain, 1)
}
