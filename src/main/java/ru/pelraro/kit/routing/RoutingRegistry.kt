package ru.pelraro.kit.routing

import android.net.Uri

interface RoutingRegistry {

    val authority: String

    /**
     * Actions dispatched while no observer is registered may be queued until one is added.
     * Returns true when registered observers take it now.
     */
    fun dispatch(pendingAction: ActionIntent): Boolean

    fun route(
        uri: Uri,
        from: RoutedFrom
    ): RoutingResult

    fun addObserver(observer: RoutingObserver)

    fun removeObserver(observer: RoutingObserver)
}
