/*
 * Loads one mail's message content and saves all of its attachments, reporting results to
 * observers through two channels: MessageState on messageStateChannel and Event on eventChannel.
 * loadMessageContent runs on the executor and asks DataManager for the content. The callback hands
 * back a call object, and invoking it with this instance routes the result to
 * onMessageContentReceived or onError. loadAllAttaches starts the upload at once on API 33 and
 * later; on older versions it first requests storage write permission. Upload progress and outcome
 * arrive through an anonymous listener and are posted as Event values. onInit launches the
 * executor in the interactor's scope.
 */
package ru.pelraro.ui.attachmentsgallery

import android.net.Uri
import com.my.mail.R
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.data.cmd.AttachRequest
import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.AttachesDownloadCmd
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission
import ru.pelraro.mailbox.cmd.ProgressListener
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.log.Logger

class PagerAttachmentInteractorImpl(
    private val dataManager: DataManager,
    private val executor: CoroutineExecutor,
    private val mailId: String,
    private val permissionManager: PermissionManager,
    logger: Logger,
    private val interactorAccessor: InteractorAccessor
) : Interactor(), PagerAttachmentInteractor, DataManager.GetMailMessageContentListener {

    override val messageStateChannel: DataChannel<PagerAttachmentInteractor.MessageState> = stateChannel()

    override val eventChannel: DataChannel<PagerAttachmentInteractor.Event> = createEventChannel()

    /**
     * Wraps the constructor's logger with a tag that carries mailId, so log lines from different
     * mails can be told apart.
     */
    private val logger: Logger = logger.createLogger("PagerAttachmentInteractorImpl:mailId=$mailId")

    override fun loadMessageContent() {
        logger.info("Load message content")
        // Both lambda parameters of the executor block are ignored; the work happens inside
        // runWithAccess, which supplies the accessor DataManager needs.
        executor.execute { _, _ ->
            interactorAccessor.runWithAccess { accessor ->
                dataManager.loadMessageListContent(accessor, mailId, { call ->
                    if (call != null) {
                        // Passing this as the listener is what routes the outcome to
                        // onMessageContentReceived or onError below.
                        call.call(this)
                    }
                }, RequestInitiator.STANDARD, SelectMailContent.ContentType.EMPTY)
            }
        }
    }

    override fun onInit() {
        super.onInit()
        executor.launch(scope)
        logger.info("Created")
    }

    override fun onMessageContentReceived(content: MailMessageContent?) {
        // Null content is treated as a failure, so observers get the same Error state as a real
        // loading error.
        if (content != null) {
            logger.info("Successful message content loading")
            messageStateChannel.postValue(PagerAttachmentInteractor.MessageState.Ok(content))
        } else {
            logger.info("On success with message content = null")
            onError()
        }
    }

    override fun onError() {
        logger.info("Loading message content error")
        messageStateChannel.postValue(PagerAttachmentInteractor.MessageState.Error)
    }

    /**
     * This mailId parameter shadows the constructor's mailId, and the upload uses the value passed
     * here.
     */
    override fun loadAllAttaches(
        allAttaches: Collection<AttachInformation>,
        destination: String?,
        mailId: String,
        from: String
    ) {
        logger.info("Load all attachments request")
        // From API 33 on, no storage permission is requested before the upload starts.
        if (SdkUtils.isAtLeastApi33()) {
            logger.info("Start loading attachments")
            loadAttachesInternal(destination, allAttaches, from, mailId)
        } else {
            // Settings are offered only if no rationale was shown during this request
            var showRationale = false
            permissionManager.requestPermissions(
                arrayOf(Permission.WRITE_EXTERNAL_STORAGE.getName())
            ) {
                setOnGranted {
                    logger.info("Permission is granted, start loading attachments")
                    loadAttachesInternal(destination, allAttaches, from, mailId)
                }
                setOnShowRationale {
                    showRationale = true
                }
                // The message appears only when no rationale was shown in this request. For
                // example, if the rationale was shown and the user then chose never ask again,
                // nothing is shown.
                setOnNeverAskAgain { view, _ ->
                    logger.info("Permission is denied and can't be asked anymore")
                    if (!showRationale) {
                        logger.info("Show system permission settings")
                        view.showMessage(R.string.permission_external_storage_attach)
                    }
                }
            }
        }
    }

    private fun loadAttachesInternal(
        destination: String?,
        allAttaches: Collection<AttachInformation>,
        from: String,
        mailId: String
    ) {
        // A null destination gives a null Uri, which is passed on to uploadAttachments unchanged.
        val uri = destination?.let { Uri.parse(it) }
        dataManager.uploadAttachments(
            allAttaches,
            from,
            mailId,
            uri,
            ProgressListener<AttachesDownloadCmd.ProgressHolder> {
                // Each progress update becomes a LoadingAttaches event carrying the current
                // progress, the total and the attachment name.
                eventChannel.postValue(
                    PagerAttachmentInteractor.Event.LoadingAttaches(
                        it.progress,
                        it.total,
                        it.attachName
                    )
                )
            },
            { call ->
                call.call(object : DataManager.LoadAttachListener {
                    // Whatever its name suggests, this callback is reported to observers as
                    // ErrorNotFound.
                    override fun onAttachLoaded() {
                        logger.info("Attachments were not found on the device")
                        eventChannel.postValue(PagerAttachmentInteractor.Event.ErrorNotFound)
                    }

                    override fun onError() {
                        logger.info("Attachments loading error")
                        eventChannel.postValue(PagerAttachmentInteractor.Event.Error)
                    }

                    override fun onAttachHeadersLoaded(attaches: Map<*, *>?) {
                        // A null map is reported as a plain Error rather than an empty
                        // AttachesDownloaded result.
                        val event = if (attaches != null) {
                            logger.info("Attachments were downloaded successfully")
                            @Suppress("UNCHECKED_CAST")
                            PagerAttachmentInteractor.Event.AttachesDownloaded(attaches as Map<String, AttachRequest.Result>)
                        } else {
                            logger.info("On success with attaches=null")
                            PagerAttachmentInteractor.Event.Error
                        }
                        eventChannel.postValue(event)
                    }
                })
            })
    }
}
