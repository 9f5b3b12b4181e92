/*
 * Wraps a NoAuthHandler so that overlapping calls share one in-flight delegate call. The first
 * caller starts the work in a private scope, and later callers that arrive while it runs await the
 * same Deferred. They get its result, even when their own arguments differ. Once the work ends,
 * the stored job is cleared, so the next call starts fresh.
 */
package ru.pelraro.logic.processors.auth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.pelraro.network.NoAuthInfo
import kotlin.coroutines.EmptyCoroutineContext

internal class SerialNoAuthHandler(
    private val noAuthHandler: NoAuthHandler
) : NoAuthHandler {

    private var job: Deferred<AuthResult>? = null
    private val scope = CoroutineScope(EmptyCoroutineContext)
    private val mutex = Mutex()

    // Concurrent callers share the single job started by the first caller
    private suspend fun awaitProcessing(block: suspend () -> AuthResult): AuthResult {
        val deferred = mutex.withLock {
            job ?: scope.async {
                try {
                    block()
                } finally {
                    // Runs on success or on an exception, so a failed call never stays cached.
                    // Taking the same mutex keeps the clearing ordered with other callers' checks
                    // of job.
                    mutex.withLock { job = null }
                }
            }.also { job = it }
        }
        return deferred.await()
    }

    override suspend fun handleInvalidLogin(login: String, authStatusType: String) =
        awaitProcessing { noAuthHandler.handleInvalidLogin(login, authStatusType) }

    override suspend fun handleNoAuth(noAuthInfo: NoAuthInfo, notifyFailure: Boolean, authStatusType: String) =
        awaitProcessing { noAuthHandler.handleNoAuth(noAuthInfo, notifyFailure, authStatusType) }
}
