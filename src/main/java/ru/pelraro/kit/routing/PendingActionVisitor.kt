/*
 * Each accept implementation calls the overload that matches its own class.
 */
package ru.pelraro.kit.routing

import android.app.PendingIntent

interface PendingActionVisitor {
    fun visit(action: PendingIntentWrapper): PendingIntent?
    fun visit(action: SinglePendingAction): PendingIntent?
}
