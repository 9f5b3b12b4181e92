/*
 * Maps AccessCallBack events onto an AccessViewState: granted access runs onSuccess, while denial
 * and cancellation both run the optional onCancel.
 */
package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.AccessViewState

class ViewStateAccessCallback(private val state: AccessViewState) : AccessCallBack {
    companion object {
        @Suppress("unused")
        private const val serialVersionUID = 5255758389902718529L
    }

    override fun onAccessed() {
        state.onSuccess()
    }

    override fun onAccessDenied() {
        state.onCancel?.invoke()
    }

    override fun onCancelled(): Boolean {
        state.onCancel?.invoke()
        // Returns true even when onCancel is null.
        return true
    }
}
