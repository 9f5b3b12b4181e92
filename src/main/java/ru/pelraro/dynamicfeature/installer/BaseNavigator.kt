/*
 * Declares one call that hands a split-install session needing user confirmation to whatever shows
 * that confirmation.
 */
package ru.pelraro.dynamicfeature.installer

import com.google.android.play.core.splitinstall.SplitInstallSessionState

interface BaseNavigator {
    fun requestUserConfirmation(sessionState: SplitInstallSessionState)
}
