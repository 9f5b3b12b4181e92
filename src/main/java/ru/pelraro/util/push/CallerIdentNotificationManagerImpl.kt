package ru.pelraro.util.push

import ru.pelraro.calleridentification.CallerIdentNotificationManager

/**
 * The caller identification's notification manager. The interface declares no calls yet, so there
 * is nothing to carry out here.
 */
class CallerIdentNotificationManagerImpl : CallerIdentNotificationManager
