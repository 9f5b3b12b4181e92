package ru.pelraro.config

interface Configuration {
    /**
     * isEnabled, minReminderTimeMillis and defaultCustomOffset are var, so an instance can change
     * after creation; equals and hashCode are derived from all constructor properties, so changing
     * one also changes both.
     */
    data class ReminderConfiguration(
        var isEnabled: Boolean,
        val morningStartHour: Int,
        val afternoonStartHour: Int,
        val eveningStartHour: Int,
        val diffInMinutes: Int,
        var minReminderTimeMillis: Long,
        var defaultCustomOffset: Long
    )

    data class RestoreAuthFlowConfig(
        val minimumDelay: Int,
        val timePoints: List<Int>,
        val isEnabled: Boolean,
        val isForceServiceChooser: Boolean,
        val showLimit: Int,
    )

    /**
     * pushProjectId is nullable, so readers must handle an absent project id.
     */
    data class RuStoreSdkConfig(
        val isPushSdkEnabled: Boolean,
        val isPushSdkEnabledForAllApps: Boolean,
        val pushProjectId: String?,
        val isPushAnalyticsEnabled: Boolean,
        val showPushConfig: ShowPushConfig,
        val preferredHost: PreferredHost
    ) {
        enum class PreferredHost {
            AUTO,
            AUTO_SDK,
            FORCE_RUSTORE,
            FORCE_MAIL,
        }

        data class ShowPushConfig(
            val isEnabled: Boolean,
            val ruStoreMinVersion: Long,
            val hostPermissionRequired: Boolean,
            val keepReceivedPushesTillTheLast: Boolean
        )
    }

    // Contains schedule configuration
    interface Schedule {

        val defaultTab: String

        val delay: Long
        val isEnabled: Boolean
    }
}
