/*
 * On every activity resume, it marks the window secure only when a PIN is enabled and screenshots
 * are disallowed, so settings changes take effect at the next resume.
 */
package ru.pelraro.ui

import android.app.Activity
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.ui.settings.ProtectionSettingsActivity

class SecurityFlagActivityCallback : DefaultActivityLifecycleCallback {
    override fun onActivityResumed(activity: Activity) {
        SdkUtils.setSecure(
            activity,
            ProtectionSettingsActivity.isPinEnabled(activity)
                && !ProtectionSettingsActivity.isScreenshotsAllowed(activity)
        )
    }
}
