/*
 * Wraps a RoutingResult as a PendingAction and dispatches to the visitor's SinglePendingAction
 * overload.
 */
package ru.pelraro.kit.routing

import android.app.PendingIntent

class SinglePendingAction(val routingResult: RoutingResult) : PendingAction {

    override fun accept(visitor: PendingActionVisitor): PendingIntent? = visitor.visit(this)
}
