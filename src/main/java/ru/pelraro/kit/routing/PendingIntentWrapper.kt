package ru.pelraro.kit.routing

import android.app.PendingIntent

/**
 * The wrapped intent may be null; the visitor returns null when no PendingIntent could be made.
 */
class PendingIntentWrapper(val pendingIntent: PendingIntent?) : PendingAction {

    override fun accept(visitor: PendingActionVisitor): PendingIntent? = visitor.visit(this)
}
