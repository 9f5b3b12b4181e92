/*
 * Callback through which action intents are delivered.
 */
package ru.pelraro.kit.routing

interface RoutingObserver {

    fun onAction(action: ActionIntent)

}
