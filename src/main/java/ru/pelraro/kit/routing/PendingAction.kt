/*
 * Visitor hook that turns a pending action into an optional PendingIntent.
 */
package ru.pelraro.kit.routing

import android.app.PendingIntent

interface PendingAction {
    fun accept(visitor: PendingActionVisitor): PendingIntent?
}
