/*
 * Recovers a failed Result by mapping its exception to a value when the exception matches the
 * given classes or reified type. A success passes through unchanged, and an unmatched exception
 * stays a failure.
 */
package com.vk.core.extensions

import kotlin.reflect.KClass

inline fun <R> Result<R>.catching(
    exceptionClasses: Array<KClass<out Throwable>> = arrayOf(Throwable::class),
    transform: (Throwable) -> R
): Result<R> {
    val error = exceptionOrNull() ?: return this
    return try {
        if (exceptionClasses.any { exceptionClass -> exceptionClass.isInstance(error) }.not()) {
            throw error
        }
        Result.success(transform(error))
    } catch (throwable: Throwable) {
        // This catches both the rethrown unmatched error and anything thrown by transform, so
        // neither escapes the call.
        Result.failure(throwable)
    }
}

inline fun <R, reified T : Throwable> Result<R>.catching(
    transform: (T) -> R
): Result<R> {
    val error = exceptionOrNull() ?: return this
    return try {
        if (error !is T) {
            throw error
        }
        Result.success(transform(error))
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
}
