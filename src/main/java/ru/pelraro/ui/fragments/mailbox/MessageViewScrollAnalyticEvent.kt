/*
 * Analytic event that, when sent, reports a message view scroll to the analytics obtained from the
 * given context.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies

class MessageViewScrollAnalyticEvent : AnalyticEvent {

    override fun send(context: Context) {
        MailAppDependencies.analytics(context).messageViewScrollEvent()
    }
}
