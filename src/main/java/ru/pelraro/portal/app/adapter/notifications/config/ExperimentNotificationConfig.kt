package ru.pelraro.portal.app.adapter.notifications.config

/**
 * Notification channel settings that an experiment sets for one portal app.
 */
data class ExperimentNotificationConfig(
    val appId: String,
    val experimentId: String,
    val channelImportance: Int,
    val channelName: String,
    val isSoundEnabled: Boolean,
    val isVibrationEnabled: Boolean
)
