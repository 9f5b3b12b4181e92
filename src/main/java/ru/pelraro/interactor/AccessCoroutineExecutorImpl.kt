/*
 * Bridges the callback-based access check to coroutines. Once the accessor grants access, the
 * action is launched in the given scope and runs on the injected dispatcher. Exceptions from the
 * action go to AccessErrorHandler: handled ones end the coroutine as a cancellation, and all
 * others are rethrown.
 */
package ru.pelraro.interactor

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessCallbackHolderWrapper
import ru.pelraro.logic.content.AccessErrorHandler
import ru.pelraro.logic.content.AccessibilityErrorDelegateWrapper
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker

class AccessCoroutineExecutorImpl(
    private val dataManager: DataManager,
    private val dispatcher: CoroutineDispatcher,
    private val analytics: MailAppAnalytics
) : AccessCoroutineExecutor {

    override fun execute(
        accessor: InteractorAccessInvoker,
        scope: CoroutineScope,
        onCancelled: (() -> Unit)?,
        onAccessDenied: (() -> Unit)?,
        action: suspend (AccessCallBackHolder) -> Unit
    ) {
        // Turns onCancelled into the Boolean callback that runWithAccess expects. The result is
        // true only when a callback was supplied, so a null onCancelled reports false.
        val onCancelledWithResult = {
            onCancelled?.invoke()
            onCancelled != null
        }
        accessor.runWithAccess(
            onCancelledWithResult,
            onAccessDenied
        ) { holder: AccessCallBackHolder ->
            val errorHandler = AccessErrorHandler(
                dataManager,
                AccessCallbackHolderWrapper(holder),
                analytics
            )
            // The action gets a holder with a wrapped error delegate. The !! throws before the
            // launch if access is granted without an error delegate.
            val coroutineHolder = AccessCallBackHolder(
                AccessibilityErrorDelegateWrapper(holder.errorDelegate!!),
                holder.callBack
            )
            scope.launch {
                withContext(dispatcher) {
                    try {
                        action(coroutineHolder)
                    } catch (throwable: Exception) {
                        // On the JVM, kotlinx.coroutines treats this java.util.concurrent
                        // exception as cancellation, so a handled error ends the coroutine quietly
                        // instead of reaching the scope's exception handler.
                        if (errorHandler.handle(throwable)) {
                            throw CancellationException()
                        } else {
                            throw throwable
                        }
                    }
                }
            }
        }
    }
}
