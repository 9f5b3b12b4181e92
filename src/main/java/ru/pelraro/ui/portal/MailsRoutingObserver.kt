/*
 * Routes in-app links by URI path to the mail open actions. For "/openAttach", both messageID and
 * attachID must be non-empty before an attachment opens. For "/openMessage", only messageID is
 * required, and it opens that message's thread. Any other path, or a link without the required
 * parameters, is only logged and then dropped.
 */
package ru.pelraro.ui.portal

import ru.pelraro.kit.routing.ActionIntent
import ru.pelraro.kit.routing.RoutingObserver
import ru.pelraro.ui.fragments.mailbox.OpenMessageAndAttachResolver
import ru.pelraro.util.log.Log

class MailsRoutingObserver(
    private val openMessageAttachResolver: OpenMessageAndAttachResolver
) : RoutingObserver {

    override fun onAction(action: ActionIntent) {
        val internalUri = action.uri
        log.d("On routed link : $internalUri")
        when (internalUri.path) {
            "/openAttach" -> {
                val openMessageId = action.getParam("messageID")
                val openAttachId = action.getParam("attachID")
                if (!openMessageId.isNullOrEmpty() && !openAttachId.isNullOrEmpty()) {
                    log.d("On open attach for messageId = $openMessageId and attachId = $openAttachId")
                    // The full attach id is "<messageId>;<attachId>"
                    openMessageAttachResolver.openAttachment(openMessageId, "$openMessageId;$openAttachId")
                }
            }
            "/openMessage" -> {
                val openMessageId = action.getParam("messageID")
                // threadID is optional and is passed through as is, even when null or empty.
                val threadId = action.getParam("threadID")
                if (!openMessageId.isNullOrEmpty()) {
                    log.d("On open message for messageId = $openMessageId ; threadId = $threadId")
                    openMessageAttachResolver.openMessageThread(openMessageId, threadId)
                }
            }
        }
    }

    companion object {
        private val log = Log.getLog("MailsRoutingObserver")
    }
}
