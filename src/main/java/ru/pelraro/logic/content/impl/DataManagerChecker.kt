/*
 * Suspends a coroutine until the DataManager reports it is initialized. If it already is, the
 * continuation resumes at once; otherwise a success observer resumes it on completion or rethrows
 * the reported exception to the caller.
 */
package ru.pelraro.logic.content.impl

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.logic.content.DataManager

class DataManagerChecker(private val dataManager: DataManager) {
    suspend fun waitUntilInitialized() {
        suspendCancellableCoroutine<Unit> { continuation ->
            if (dataManager.isInitialized) continuation.resume(Unit)
            else {
                dataManager.addSuccessObserver(object : SuccessObserver<Any?>() {
                    override fun onDone(result: Any?) {
                        continuation.resume(Unit)
                    }

                    override fun onError(exception: Exception?) {
                        // With a null exception nothing resumes the continuation, so the caller
                        // stays suspended until it is cancelled.
                        exception?.let { continuation.resumeWithException(it) }
                    }
                })
            }
        }
    }
}
