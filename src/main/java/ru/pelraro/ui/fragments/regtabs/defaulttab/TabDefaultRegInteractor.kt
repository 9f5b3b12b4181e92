/*
 * Declares the tooltip states, exposed as a flow, and an age check that callers use to drive them.
 */
package ru.pelraro.ui.fragments.regtabs.defaulttab

import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow

interface TabDefaultRegInteractor {
    sealed class State {
        object ShowChildRegTooltip : State()
        object HideChildRegTooltip : State()
    }

    val state: MutableStateFlow<State>
    fun isAgeBelow14(now: Calendar, birthday: Calendar): Boolean
}
