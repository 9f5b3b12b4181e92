/*
 * Suspends until a callback resumes the given continuation, or returns a default value if the time
 * limit passes first.
 */
@file:JvmName("WebViewWorksCheckerByJsCallbackKt")

package ru.pelraro.ui.fragments.utils

import kotlin.coroutines.Continuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

suspend inline fun <T> suspendCoroutineWithTimeout(
    timeout: Long,
    defaultValue: T,
    crossinline block: (Continuation<T>) -> Unit
): T {
    // Timing out cancels the suspension and gives null, so defaultValue is returned; resuming with
    // null gives defaultValue too.
    return withTimeoutOrNull(timeout) {
        suspendCancellableCoroutine(block)
    } ?: defaultValue
}
