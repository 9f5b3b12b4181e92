/*
 * Runs access-guarded actions through a SimpleInteractorAccessor that attach builds from the error
 * delegate and the DataManager, and queues them in pendingActions while no accessor is present.
 * attach replays and empties the queue, and detach drops the accessor so later actions queue
 * again. The callback that runWithAccess passes has an onAccessed that retries the same action
 * through whichever accessor is current at that moment.
 */
package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessViewState
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.dispatchAccessError

class InteractorAccessor(private val dataManager: DataManager) : InteractorAccessInvoker {

    /**
     * Actions waiting for an accessor; runWithAccess and onAccessed fill it while detached, and
     * only attach drains it.
     */
    private val pendingActions : MutableList<(AccessCallBackHolder)->Unit> = mutableListOf()

    private var accessor: SimpleInteractorAccessor? = null

    fun attach(errorListener: AccessibilityErrorDelegate) {
        accessor = SimpleInteractorAccessor(errorListener, dataManager).apply {
            // Each queued action is replayed through the new accessor. The queue is emptied
            // here.
            val queued = pendingActions.toList()
            pendingActions.clear()
            queued.forEach { this.access { holder -> it(holder) } }

        }
    }

    override fun runWithAccess(
        onCancelled: (() -> Boolean)?,
        onAccessDenied: (() -> Unit)?,
        action: (AccessCallBackHolder) -> Unit
    ) {
        accessor?.access({
                        action(it)
        }, object : AccessCallBack {
            override fun onCancelled(): Boolean {
                // A missing onCancelled handler reports false.
                return onCancelled?.invoke() ?: false
            }

            override fun onAccessed() {
                accessor?.access({
                                action(it)
                }, this) ?: pendingActions.add(action)
            }

            override fun onAccessDenied() {
                onAccessDenied?.invoke()
            }
        }) ?: pendingActions.add(action)
    }

    override fun applyAccessState(state: AccessViewState) {
        // Does nothing while detached; the holder wraps the state in a ViewStateAccessCallback
        // before the state's error is dispatched to it.
        accessor?.createHolder(ViewStateAccessCallback(state))?.let {
            state.error.dispatchAccessError(it)
        }
    }

    fun detach() {
        accessor = null
    }

    fun <T : Any> createCallback(listener: T) = DataManager.Callback<T> { call ->
        call.call(listener)
    }
}
