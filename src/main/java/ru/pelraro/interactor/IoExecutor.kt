/*
 * Runs suspend actions on the IO dispatcher in a caller-supplied scope after gaining access
 * through the invoker, and retries result-producing blocks with a capped, growing delay. For each
 * execution, an error handler and a network handler are built from the access holder and passed
 * into the action. Exceptions the error handler accepts become cancellation, and all others are
 * rethrown. launch should be called before execute so that actions run in the interactor's scope.
 */
package ru.pelraro.interactor

import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.logic.content.AccessCallbackHolderWrapper
import ru.pelraro.logic.content.AccessErrorHandler
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.NetworkAccessHandler
import ru.pelraro.mailbox.cmd.ExecutionResult

class IoExecutor(
    private val accessor: InteractorAccessInvoker,
    private val dataManager: DataManager,
) : CoroutineExecutor {

    /**
     * Used until launch replaces it, so any action executed before launch runs in this scope with
     * an empty context.
     */
    private var scope = CoroutineScope(EmptyCoroutineContext)
    override fun launch(interactorScope: CoroutineScope) {
        scope = interactorScope
    }

    override fun execute(action: suspend (AccessErrorExceptionHandler, AccessNetworkErrorHandler) -> Unit) {
        // Both handlers and the coroutine are created inside the runWithAccess callback, so they
        // use the holder that call supplies.
        accessor.runWithAccess { holder ->
            val errorHandler = AccessErrorHandler(
                dataManager,
                AccessCallbackHolderWrapper(holder),
                MailAppDependencies.analytics(dataManager.applicationContext)
            )

            val networkErrorHandler = NetworkAccessHandler(dataManager, holder)
            scope.launch {
                // The action runs on the IO dispatcher, but it stays a child of the scope, so
                // cancelling the scope stops it.
                withContext(Dispatchers.IO) {
                    try {
                        action(errorHandler, networkErrorHandler)
                    } catch (ex: Exception) {
                        // An error the handler has resolved ends the coroutine as cancelled
                        if (errorHandler.handle(ex)) {
                            throw CancellationException()
                        } else {
                            throw ex
                        }
                    }
                }
            }
        }
    }

    // Runs block until comparator accepts its result, waiting with a growing delay between
    // attempts; the last attempt's result is returned as is.
    suspend fun retryOnError(
        times: Int,
        initialDelay: Long,
        maxDelay: Long,
        factor: Double,
        comparator: suspend (ExecutionResult<*>) -> Boolean,
        block: suspend () -> ExecutionResult<*>,
    ): ExecutionResult<*> {
        var currentDelay = initialDelay
        // Makes times - 1 checked attempts; with times of 1 or less the loop is skipped and block
        // runs once. For example, initialDelay 100, factor 2.0 and maxDelay 300 give waits of 100,
        // 200 and 300.
        repeat(times - 1) {
            val result = block()
            if (comparator(result)) {
                return result
            }
            delay(currentDelay)
            currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        }
        return block()
    }
}
