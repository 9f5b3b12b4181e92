package ru.pelraro.analytics

/**
 * Stage of a scheduled calendar event addition; named by the deprecated
 * MailAnalyticsKt.scheduledAddEventResult, which records nothing.
 */
enum class ADD_EVENT_STAGE
