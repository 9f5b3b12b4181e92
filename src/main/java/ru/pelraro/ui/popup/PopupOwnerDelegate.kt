/*
 * Fans out owner lifecycle calls to every registered listener, in the order the listeners were
 * added.
 */
package ru.pelraro.ui.popup

import android.os.Bundle

class PopupOwnerDelegate : PopupOwnerListener {
    private val listeners = mutableListOf<PopupOwnerListener>()

    fun addListener(listener: PopupOwnerListener) {
        listeners.add(listener)
    }

    override fun onStateChanged() {
        listeners.forEach { it.onStateChanged() }
    }

    override fun onBackPressed(): Boolean {
        // any stops at the first listener that returns true, so later listeners never see that
        // back press.
        return listeners.any { it.onBackPressed() }
    }

    override fun onDestroy() {
        listeners.forEach { it.onDestroy() }
    }

    override fun saveState(state: Bundle) {
        listeners.forEach { it.saveState(state) }
    }
}
