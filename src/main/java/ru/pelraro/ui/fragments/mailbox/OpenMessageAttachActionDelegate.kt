/*
 * Opens attachments and message threads by starting loads on two interactors and acting on their
 * results, which come back asynchronously through result channels rather than as return values.
 * The init block subscribes the two handlers, so openAttachment and openMessageThread only start
 * loads and the handlers decide what to show. A successful attachment load opens either a single
 * attachment or a gallery, and a successful content load opens the message with header info built
 * from the content and thread id. Every failure is logged, counted in analytics and shown to the
 * user as an error screen.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.march.channel.observe
import ru.pelraro.ui.webview.AttachNavigator
import ru.pelraro.ui.webview.AttachmentsInteractor
import ru.pelraro.util.log.Log

class OpenMessageAttachActionDelegate(interactorFactory: InteractorFactory,
    openMessageNavigator: ReadMessageNavigator,
    openAttachNavigator: AttachNavigator,
    appAnalytics: MailAppAnalytics) : OpenMessageAndAttachResolver {
    private val messageNavigator = openMessageNavigator
    private val attachNavigator = openAttachNavigator
    private val analytics = appAnalytics

    private val attachmentsInteractor = interactorFactory.getAttachmentsInteractor()
    private val messageContentInteractor = interactorFactory.createLoadMessageContentInteractor()

    init {
        // Subscribing here, during construction, means the handlers are already attached to both
        // result channels before any load can be started through this object.
        observe(attachmentsInteractor.resultChannel, this::handleAttachResult)
        observe(messageContentInteractor.getResultChannel(), this::handleContentResult)
    }

    private fun handleAttachResult(result: AttachmentsInteractor.Result) {
        when (result) {
            is AttachmentsInteractor.Result.Success -> {
                logger.d("On success to load attach for messageId = ${result.content.id} ; attachId = ${result.attachId}")
                // attachId takes precedence over attachInfo; if both are null, nothing opens and
                // only the debug line above is logged.
                if (result.attachId != null) {
                    attachNavigator.openAttach(result.content, result.attachId, result.pos)
                } else if (result.attachInfo != null) {
                    attachNavigator.openGallery(result.content, result.attachInfo, result.pos)
                }
            }
            is AttachmentsInteractor.Result.Fail -> {
                logger.e("On failed to load attach for messageId = ${result.messageId} ; attachId = ${result.attachId}")
                analytics.onLoadAttachActionFailed()
                attachNavigator.showError()
            }
        }
    }

    private fun handleContentResult(result: LoadMessageContentInteractor.ContentResult) {
        when (result) {
            is LoadMessageContentInteractor.ContentResult.Success -> {
                logger.d("On success load message for messageId = ${result.content.id} ; threadId = ${result.threadId}")
                // The header info is built from the loaded content plus the thread id carried in
                // the result, so a null thread id from openMessageThread reaches the builder
                // unchanged.
                HeaderInfoBuilder.createHeaderInfo(result.content, result.threadId)
                    .also { messageNavigator.openMessage(it) }
            }
            is LoadMessageContentInteractor.ContentResult.Fail -> {
                logger.e("On failed to load message content for messageId = ${result.messageId} ; threadId = ${result.threadId}")
                analytics.onLoadMessageContentActionFailed()
                messageNavigator.showMessageNotFound()
            }
        }
    }

    override fun openAttachment(messageId: String, attachPartId: String) {
        // Passes 0 and null as the two extra load arguments; the outcome is delivered later to
        // handleAttachResult, not returned here.
        attachmentsInteractor.loadAttachment(messageId, 0, attachPartId, null)
    }

    override fun openMessageThread(messageId: String, threadId: String?) {
        // The result, success or failure, reaches handleContentResult through the channel
        // subscribed in init.
        messageContentInteractor.loadMessageContent(messageId, threadId)
    }

    companion object {
        private val logger = Log.getLog(OpenMessageAttachActionDelegate::class.java.simpleName)
    }
}
