package ru.pelraro.util.push.apps.state.diff

import ru.pelraro.util.push.apps.state.State

/** What changed between two notification states of the portal apps. */
internal interface NotificationsDiffCalculator {
    fun calculateDiff(oldState: State, newState: State): StateDiffResult
}
