/*
 * Sends smart reply analytics: the shown event carries both flags every time, and the stage event
 * is added, with isDefault, only when stage is true.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies

class SmartReplyShownAnalyticEvent(private val stage: Boolean, private val isDefault: Boolean) : AnalyticEvent {
    override fun send(context: Context) {
        MailAppDependencies.analytics(context).run {
            messageViewSmartReplyShownView(stage, isDefault)
            if (stage) {
                messageViewSmartReplyShownStageView(isDefault)
            }
        }
    }
}
