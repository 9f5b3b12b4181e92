package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.cmd.CalcImageAttachSizes
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.PermissionAccess
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.newmail.AttachesCountLimiter
import ru.pelraro.util.log.Log

/**
 * Loads aliases and collectors once on init and publishes them, along with attachment, permission
 * and sending events, through the channels below.
 */
class NewMailInteractorImpl(
    private val dataManager: DataManager,
    private val executor: CoroutineExecutor,
    private val featureSupportProvider: FeatureSupportProvider,
    private val accessor: InteractorAccessor,
    private val analytics: MailAppAnalytics
) : Interactor(), NewMailInteractor {

    private val aliasesChannel = valueChannel()
    private val collectorsChannel = valueChannel()

    private val sendMessageChannel = createEventChannel()
    private val takePhotoChannel = createEventChannel()
    private val writeStoragePermissionChannel = createEventChannel()

    private val cancelableChannel = createEventChannel()
    private val attachSizesChannel = createEventChannel()
    private val scaleDialogChannel = createEventChannel()
    private val startSendingChannel = createEventChannel()
    private val sendDraftChannel = createEventChannel()

    /**
     * Both loaders post a list on every branch, even when the feature is off or the load fails, so
     * observers of either channel always receive a value.
     */
    override fun onInit() {
        loadAliases()
        loadCollectors()
    }

    private fun loadAliases() {
        val featureSupported = featureSupportProvider.isAliasesSupported()
        if (featureSupported) {
            log.i("Loading aliases from database")
            // Errors from the refresh are passed through ErrorInterceptor with this executor's
            // error handler before the list is read.
            executor.execute { errorHandler, _ ->
                val result =
                    InterceptorDelegate.from(
                        dataManager
                            .refreshAllAccounts()
                            .future
                            .await()
                    )
                        .transform(ErrorInterceptor(errorHandler))
                // A missing list is posted as an empty list rather than skipped, so subscribers
                // never wait forever.
                val aliases = result.value.list
                if (aliases != null) {
                    log.i("Got ${aliases.size} from database")
                    getAttachmentsChannel().postValue(aliases)
                } else {
                    log.w("Can't retrieve aliases from database")
                    getAttachmentsChannel().postValue(emptyList<Any>())
                }
            }
        } else {
            log.i("Aliases are not supported")
            getAttachmentsChannel().postValue(emptyList<Any>())
        }
    }

    private fun loadCollectors() {
        val collectorsSupported = featureSupportProvider.isCollectorsSupported()
        if (collectorsSupported) {
            log.i("Loading collectors from database")
            executor.execute { errorHandler, _ ->
                val result =
                    InterceptorDelegate.from(
                        dataManager
                            .getCollectors()
                            .future
                            .await()
                    )
                        .transform(ErrorInterceptor(errorHandler))
                // Working collectors that gather mail into a known account and are not accounts themselves, one per email
                val collectors = result.value.list?.filter { collector ->
                    dataManager.accounts.none { account -> account.login == collector.email } &&
                        dataManager.accounts.any { account -> account.login == collector.account } &&
                        collector.state == "work"
                }?.distinctBy { collector -> collector.email }
                // A null list means the load returned nothing. Filtering can legitimately leave an
                // empty but non-null list, which is reported as a success.
                if (collectors != null) {
                    log.i("Got ${collectors.size} collectors from database")
                    collectorsChannel.postValue(collectors)
                } else {
                    log.w("Can't retrieve collectors from database")
                    collectorsChannel.postValue(emptyList<Any>())
                }
            }
        } else {
            log.i("Collectors are not supported")
            collectorsChannel.postValue(emptyList<Any>())
        }
    }

    override fun getTitleChannel(): DataChannel {
        return cancelableChannel
    }

    override fun getAttachmentsChannel(): DataChannel {
        return aliasesChannel
    }

    override fun getRecipientsChannel(): DataChannel {
        return takePhotoChannel
    }

    override fun getSubjectChannel(): DataChannel {
        return startSendingChannel
    }

    override fun getBodyChannel(): DataChannel {
        return sendDraftChannel
    }

    override fun getCollectorsChannel(): DataChannel {
        return collectorsChannel
    }

    override fun getErrorChannel(): DataChannel {
        return writeStoragePermissionChannel
    }

    override fun getProgressChannel(): DataChannel {
        return attachSizesChannel
    }

    override fun getPermissionChannel(): DataChannel {
        return sendMessageChannel
    }

    override fun getAttachmentsSizeChannel(): DataChannel {
        return scaleDialogChannel
    }

    override fun handleAddedAttachments(
        initialDefaultAttachmentsSize: Int,
        addedAttachments: List<AddedAttachment>,
        requestCode: RequestCode
    ) {
        log.i("Calculating image attach sizes")
        // The count limit counts attachments already on the draft, for example 3 existing ones
        // leave room for at most 97 new ones.
        val limitedAttachments = AttachesCountLimiter.limitAttaches(addedAttachments, 100 - initialDefaultAttachmentsSize)
        val cancelable =
            dataManager.loadFolderInfo(limitedAttachments) { requestImageAttachSizes(requestCode, it) }
        getTitleChannel().postValue(cancelable)
    }

    override fun clearAttachments() {
        log.i("Photo has been taken")
        accessor.runWithAccess {
            dataManager.checkPermissionsAccess(Permission.WRITE_EXTERNAL_STORAGE)
            log.i("Write external storage permission has been checked")
            getErrorChannel().postValue(Unit)
        }
    }

    override fun sendMessage(params: SendMessagePersistParamsImpl, sendingMessageStrategy: SendingMessageStrategy) {
        sendingMessageStrategy.send(params, dataManager) { requestSendMessage(it) }
    }

    override fun saveDraft() {
        log.i("Checking auth access")
        accessor.runWithAccess {
            dataManager.startSync()
            log.i("Checking auth access is successful")
        }
    }

    override fun onCleared() {
        log.i("Taking photo requested")
        accessor.runWithAccess {
            dataManager.checkPermissionsAccess(Permission.CAMERA)
            log.i("Creating photo allowed")
            getRecipientsChannel().postValue(Unit)
        }
    }

    /**
     * onSuccess runs only if every check passes.
     */
    override fun runActionWithPermission(actionBuilder: ActionBuilder<*>, onSuccess: () -> Unit, onPermissionDenied: () -> Unit) {
        log.i("Performing checks with action builder")
        accessor.runWithAccess {
            try {
                actionBuilder.performChecks()
                onSuccess.invoke()
            } catch (e: PermissionAccess.PermissionException) {
                log.w("Permission exception", e)
                onPermissionDenied.invoke()
                throw e
            }
            log.i("Performing checks with action builder finished")
        }
    }

    private fun requestImageAttachSizes(requestCode: RequestCode, call: DataManager.Call<DataManager.ImageAttachSizesListener>) {
        call.call(object : DataManager.ImageAttachSizesListener {
            override fun onImageSizesCalculated(scalesData: CalcImageAttachSizes.AttachScalesData) {
                log.i("Image attach sizes have been calculated")
                // Progress is posted on both success and error, before any follow-up event, so the
                // progress state always ends.
                getProgressChannel().postValue(Unit)
                // With scaled attachments, the request code travels with the dialog data so the
                // flow can resume after the user chooses a scale.
                if (scalesData.hasScaledAttachments()) {
                    log.i("Showing scale dialog event")
                    getAttachmentsSizeChannel().postValue(ScaleDialogData(scalesData, requestCode))
                } else {
                    // Without scaled attachments, sending continues directly. Request codes other
                    // than the two scale codes produce no further event.
                    when (requestCode) {
                        RequestCode.SELECT_SCALE -> {
                            log.i("Start sending message event")
                            getSubjectChannel().postValue(Unit)
                        }
                        RequestCode.SELECT_DRAFT_SCALE -> {
                            log.i("Start sending draft message event")
                            getBodyChannel().postValue(Unit)
                        }
                        else -> {}
                    }
                }
            }

            override fun onError() {
                log.w("Calculating image attach sizes has failed")
                getProgressChannel().postValue(Unit)
            }
        })
    }

    private fun requestSendMessage(call: DataManager.Call<DataManager.SendMessageListener>) {
        call.call(object : DataManager.SendMessageListener {
            override fun onMessageSent(params: SendMessagePersistParamsImpl) {
                // Both outcomes are posted as a Result to the same channel, so one observer
                // handles success and failure.
                val result = Result.success(params)
                log.i("Adding message to queue for sending is successful")
                getPermissionChannel().postValue(result)
                // The draft-saved analytics event fires only for DRAFT sends, after the result is
                // posted.
                if (params.sendMessageReason == SendMessageReason.DRAFT) {
                    analytics.sendMessageDraftSaved()
                }
            }

            override fun onError() {
                log.w("Adding message to queue for sending has failed")
                // The failure carries a plain RuntimeException with no message, so observers can
                // only tell that queueing failed, not why.
                val result = Result.failure<SendMessagePersistParamsImpl>(RuntimeException())
                getPermissionChannel().postValue(result)
            }
        })
    }

    companion object {
        private val log = Log.getLog("NewMailInteractorImpl")
    }
}
