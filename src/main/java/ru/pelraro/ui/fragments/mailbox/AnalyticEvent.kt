package ru.pelraro.ui.fragments.mailbox

import android.content.Context

/**
 * An analytics event of the mail reader that is sent once per message.
 */
interface AnalyticEvent {
    fun send(context: Context)
}
