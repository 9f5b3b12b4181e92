/*
 * Value holder pairing a notification on/off flag with an integer update period.
 */
package ru.pelraro.calleridentification

data class CallerIdentificationConfig(val isNotificationEnabled: Boolean, val updatePeriod: Int)
