/*
 * Contract for running a suspending action in a scope once access is granted, with optional
 * callbacks for cancellation and denied access.
 */
package ru.pelraro.interactor

import kotlinx.coroutines.CoroutineScope
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.InteractorAccessInvoker

interface AccessCoroutineExecutor {

    fun execute(
        accessor: InteractorAccessInvoker,
        scope: CoroutineScope,
        onCancelled: (() -> Unit)? = null,
        onAccessDenied: (() -> Unit)? = null,
        action: suspend (AccessCallBackHolder) -> Unit
    )
}
