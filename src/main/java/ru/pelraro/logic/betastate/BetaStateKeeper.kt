/*
 * Reports beta status from stored data and delivers later status updates to callbacks.
 */
package ru.pelraro.logic.betastate

import android.content.Context

interface BetaStateKeeper {

    fun isBetaLocally(context: Context): Boolean

    fun observeBetaStatusUpdate(action: (Boolean) -> Unit)
}
