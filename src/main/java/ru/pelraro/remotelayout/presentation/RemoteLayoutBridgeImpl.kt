package ru.pelraro.remotelayout.presentation

import ru.pelraro.remotelayout.domain.RemoteLayoutBridge
import ru.pelraro.remotelayout.domain.entity.action.Action

open class RemoteLayoutBridgeImpl : RemoteLayoutBridge {
    /**
     * Read when each action fires, not at registration, so a later delegate still receives it.
     */
    private var delegate: ((Action) -> Unit)? = null

    // Hands out a listener that forwards every action to the current delegate
    override fun setDialogDelegate(setListener: ((Action) -> Unit) -> Unit) {
        setListener { delegate?.invoke(it) }
    }

    /**
     * Same forwarding as the dialog; with no delegate set, actions are dropped.
     */
    override fun setTopBarDelegate(setListener: ((Action) -> Unit) -> Unit) {
        setListener { delegate?.invoke(it) }
    }
}
