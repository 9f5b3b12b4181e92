/*
 * Holds a snapshot of twelve notification settings and sends them to the analytics service
 * obtained from the given context. Only enabledSystem is readable from outside; the other values
 * are used only for this report.
 */
package ru.pelraro.logic.analytics

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies

data class NotificationsSettingsState(
    private val enabledApp: Boolean,
    val enabledSystem: Boolean,
    private val enabledCommon: Boolean,
    private val firstUsage: Boolean,
    private val soundEnabledFromSystem: Boolean,
    private val soundEnabledFromApp: String,
    private val soundEnabled: Boolean,
    private val enabledFilterSender: Boolean,
    private val enabledFilterMessagesInFolders: Boolean,
    private val enabledFilterSocial: Boolean,
    private val enabledFilterNewsletter: Boolean,
    private val mailAppNotificationEnabled: Boolean
) {
    /**
     * The arguments are positional, so reordering the constructor properties or this list changes
     * which analytics field each value reaches. soundEnabledFromApp is passed as a string, unlike
     * the other boolean flags.
     */
    fun sendSettingsAnalytics(context: Context) {
        MailAppDependencies.analytics(context).sendNotificationSettingAnalytics(
            enabledApp,
            enabledSystem,
            enabledCommon,
            firstUsage,
            soundEnabledFromSystem,
            soundEnabledFromApp,
            soundEnabled,
            enabledFilterSender,
            enabledFilterMessagesInFolders,
            enabledFilterSocial,
            enabledFilterNewsletter,
            mailAppNotificationEnabled,
        )
    }
}
