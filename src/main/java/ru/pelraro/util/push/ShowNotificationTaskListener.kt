package ru.pelraro.util.push

/**
 * Told about the notification tasks the app shows (installed by SetUpShowNotificationTaskListener).
 */
interface ShowNotificationTaskListener
