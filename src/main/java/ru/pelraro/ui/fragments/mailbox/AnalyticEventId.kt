package ru.pelraro.ui.fragments.mailbox

/**
 * The reader events that are sent at most once per opened message.
 */
enum class AnalyticEventId {
    MESSAGE_VIEW_SCROLL,
    MESSAGE_VIEW_SMART_REPLY_SHOWN,
    MESSAGE_VIEW_REMINDER_SHOWN
}
