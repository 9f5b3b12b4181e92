/*
 * Records that the app was upgraded: stores the current time as the new-version time and resets
 * the dialog-shown count.
 */
package ru.pelraro.appupdate

import android.text.TextUtils
import javax.inject.Singleton
import javax.inject.Inject

@Singleton
class AppUpgradeHandler @Inject constructor(
    private val storage: AppUpdateStorage,
    private val analytics: AppUpdateAnalytics
) {
    fun handleUpgrade() {
        storage.setNewAppVersionTime(System.currentTimeMillis())
        storage.resetShowDialogCount()
        // Success is reported only if a started update flow was recorded; clearing it stops a
        // repeat report.
        if (!TextUtils.isEmpty(storage.startUpdateFlow)) {
            analytics.sendAnalyticAppUpdateSuccess()
            storage.setStartUpdateFlow("")
            storage.setStartUpdateRule("")
        }
    }
}
