package ru.pelraro.error_resolver

import kotlinx.coroutines.CoroutineScope

interface CoroutineExecutor {
    /**
     * The action receives this executor plus success and error callbacks to invoke.
     */
    fun <T> execute(
        action: (interactorScope: CoroutineExecutor, onSuccess: T.() -> Unit, onError: (Throwable) -> Unit) -> Unit
    )

    fun launch(interactorScope: CoroutineScope)
}
