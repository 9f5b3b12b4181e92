package ru.pelraro.libverify

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Whether the app has a started (visible) UI, as the process lifecycle tells it.
 */
object AppStateModel {

    enum class State {
        ACTIVE,
        INACTIVE,
    }

    @JvmStatic
    fun getState(): State =
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            State.ACTIVE
        } else {
            State.INACTIVE
        }
}
