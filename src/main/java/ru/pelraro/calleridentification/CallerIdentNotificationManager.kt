package ru.pelraro.calleridentification

/**
 * Shows the notification that names an identified caller.
 */
interface CallerIdentNotificationManager
