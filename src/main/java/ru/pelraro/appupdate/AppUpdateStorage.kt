/*
 * Keeps update-dialog bookkeeping in SharedPreferences: how many times the dialog was shown and
 * when, which rule and flow started an update, and a new-version timestamp. The counter and last
 * show time are written together in one edit, so increment and reset keep them in step. Getters
 * return defaults when keys are absent.
 */
package ru.pelraro.appupdate

import android.content.SharedPreferences

import javax.inject.Singleton
import javax.inject.Inject

@Singleton
class AppUpdateStorage @Inject constructor(
    private val sharedPref: SharedPreferences,
    val appVersionCode: Int
) {

    val showDialogCount: Long
        get() = sharedPref.getLong(KEY_SHOW_UPDATE_DIALOG_COUNT, 0L)

    fun incrementShowDialogCount() {
        // Reads the stored count and adds one; apply writes to disk asynchronously but updates the
        // in-memory values at once.
        sharedPref.edit()
            .putLong(KEY_SHOW_UPDATE_DIALOG_COUNT, showDialogCount + 1)
            .putLong(KEY_LAST_SHOW_UPDATE_DIALOG_TIME, System.currentTimeMillis())
            .apply()
    }

    /**
     * A zero time means never shown, which passes the TTL check in shouldShowDialog.
     */
    fun resetShowDialogCount() {
        sharedPref.edit()
            .putLong(KEY_SHOW_UPDATE_DIALOG_COUNT, 0L)
            .putLong(KEY_LAST_SHOW_UPDATE_DIALOG_TIME, 0L)
            .apply()
    }

    fun setStartUpdateRule(ruleName: String) {
        sharedPref
            .edit()
            .putString(KEY_START_UPDATE_APP_RULE, ruleName)
            .apply()
    }

    fun setStartUpdateFlow(flowType: String) {
        sharedPref
            .edit()
            .putString(KEY_START_UPDATE_APP_FLOW, flowType)
            .apply()
    }

    fun setNewAppVersionTime(timeNewAppVersion: Long) {
        sharedPref
            .edit()
            .putLong(KEY_TIME_NEW_APP_VERSION, timeNewAppVersion)
            .apply()
    }

    val lastShowDialogTime: Long
        get() = sharedPref.getLong(KEY_LAST_SHOW_UPDATE_DIALOG_TIME, 0L)

    /**
     * Falls back to DEFAULT_UPDATE_APP_RULE when no rule has been stored.
     */
    val startUpdateRule: String
        get() = sharedPref.getString(KEY_START_UPDATE_APP_RULE, null)
            ?: DEFAULT_UPDATE_APP_RULE
    val startUpdateFlow: String
        get() = sharedPref.getString(KEY_START_UPDATE_APP_FLOW, DEFAULT_UPDATE_APP_FLOW)
            ?: DEFAULT_UPDATE_APP_FLOW

    /**
     * Zero until setNewAppVersionTime is called.
     */
    val newAppVersionTime: Long
        get() = sharedPref.getLong(KEY_TIME_NEW_APP_VERSION, 0L)

    companion object {
        private const val KEY_SHOW_UPDATE_DIALOG_COUNT = "show_update_dialog_count"
        private const val KEY_LAST_SHOW_UPDATE_DIALOG_TIME = "last_show_update_dialog_time"
        private const val KEY_START_UPDATE_APP_RULE = "start_update_app_rule"
        private const val KEY_START_UPDATE_APP_FLOW = "start_update_app_flow"
        private const val KEY_TIME_NEW_APP_VERSION = "time_new_app_version"
        private const val DEFAULT_UPDATE_APP_RULE = "undefined"
        private const val DEFAULT_UPDATE_APP_FLOW = ""
    }
}
