/*
 * Constructed by injection with a notification manager, analytics and the SDK; it declares no
 * methods or state beyond these references.
 */
package ru.pelraro.calleridentification.phone

import javax.inject.Inject
import ru.pelraro.calleridentification.CallerIdentNotificationManager
import ru.pelraro.calleridentification.CallerIdentificationAnalytics
import ru.pelraro.calleridentification.CallerIdentificationSdk

class PhoneStateProcessor @Inject constructor(
    private val notificationManager: CallerIdentNotificationManager,
    private val analytics: CallerIdentificationAnalytics,
    private val sdk: CallerIdentificationSdk
)
