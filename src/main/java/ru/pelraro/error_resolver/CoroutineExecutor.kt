package ru.pelraro.error_resolver

import kotlinx.coroutines.CoroutineScope

interface CoroutineExecutor {
    /**
     * Runs the action in the executor's scope once access is granted; the action gets the
     * handlers for access errors and for network errors of the commands it awaits.
     */
    fun execute(action: suspend (AccessErrorExceptionHandler, AccessNetworkErrorHandler) -> Unit)

    /**
     * Binds the executor to the interactor's scope: actions started afterwards run in it.
     */
    fun launch(interactorScope: CoroutineScope)

    fun attach(interactorScope: CoroutineScope) = launch(interactorScope)
}
