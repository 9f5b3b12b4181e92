package ru.pelraro.kit.routing

import android.app.PendingIntent

/**
 * The wrapped intent may be null, yet the visitor must still return a non-null PendingIntent.
 */
class PendingIntentWrapper(val pendingIntent: PendingIntent?) : PendingAction {

    override fun accept(visitor: PendingActionVisitor): PendingIntent = visitor.visit(this)
}
