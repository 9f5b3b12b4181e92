/*
 * Names three app update flows and maps them to Play Core update types, where both flexible
 * variants share AppUpdateType.FLEXIBLE.
 */
package ru.pelraro.appupdate

import com.google.android.play.core.install.model.AppUpdateType

enum class AppUpdateFlowType {
    IMMEDIATE,
    FLEXIBLE_ACCEPT,
    FLEXIBLE_BG;

    @AppUpdateType
    fun asAppUpdateType(): Int = when (this) {
        IMMEDIATE -> AppUpdateType.IMMEDIATE
        FLEXIBLE_BG, FLEXIBLE_ACCEPT -> AppUpdateType.FLEXIBLE
    }

    companion object {
        // Unknown values fall back to FLEXIBLE_ACCEPT
        @JvmStatic
        fun from(value: String): AppUpdateFlowType {
            return try {
                // The input is uppercased first, so "flexible_bg" parses to FLEXIBLE_BG.
                AppUpdateFlowType.valueOf(value.uppercase())
            } catch (e: IllegalArgumentException) {
                AppUpdateFlowType.FLEXIBLE_ACCEPT
            }
        }
    }
}
