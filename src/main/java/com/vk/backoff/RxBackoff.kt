package com.vk.backoff

import com.vk.core.extensions.wrapRetryingWithError
import io.reactivex.rxjava3.core.Observable

/**
 * Subscribes again after an error, up to [maxRetries] times, waiting [initialDelayMs] before the
 * first retry and twice as long before each next one; the error after the last retry is passed on.
 */
fun <T : Any> Observable<T>.retryWithExponentialBackoff(maxRetries: Int, initialDelayMs: Long = 1000L): Observable<T> =
    wrapRetryingWithError(maxRetries + 1, { attempt -> initialDelayMs shl (attempt - 1) })
