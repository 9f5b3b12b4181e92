/* Stand-in for DivKit (com.yandex.div, not served here): a renderer engine; only the surface the app calls, enough for its code to run. */
package com.yandex.div.core.state

/** Path of states from the root of a card to a nested state. */
data class DivStatePath(val topLevelStateId: Long, val states: List<Pair<String, String>> = emptyList()) {
    companion object {
        @JvmStatic
        fun fromState(stateId: Long): DivStatePath = DivStatePath(stateId)
    }
}
