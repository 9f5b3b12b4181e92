package ru.pelraro.mailbox.cmd

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Suspends until [future] ends and returns how it ended. Cancelling the calling coroutine cancels
 * the future.
 */
suspend fun <R> awaitFuture(future: ObservableFuture<R>): ExecutionResult<R> =
    suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { future.cancel() }
        future.observeDoneResult(Schedulers.immediate()) { result ->
            if (continuation.isActive) {
                continuation.resume(result)
            }
        }
    }
