package ru.pelraro.util.push.apps.state.provider

import ru.pelraro.util.push.apps.state.State

/** The present notification state of the portal apps. */
interface CurrentStateProvider {
    fun getCurrentState(): State
}
