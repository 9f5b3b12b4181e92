/*
 * Maps each failed attempt to a retry delay timer when the error qualifies and retries remain, or
 * to the error itself to stop retrying.
 */
package com.vk.core.extensions

import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

internal class RetryDelayFunction(
        private val retryCheck: (Throwable) -> Boolean,
        private val retryCnt: Int,
        private val intervalMillis: (retryCnt: Int) -> Long
) : (Throwable, Int) -> Observable<Long> {
    override fun invoke(error: Throwable, attempt: Int): Observable<Long> {
        // An attempt equal to retryCnt always stops.
        return if (retryCheck(error) && (attempt < retryCnt)) {
            Observable.timer(intervalMillis(attempt), TimeUnit.MILLISECONDS)
        } else {
            Observable.error(error)
        }
    }
}
