/*
 * Backs the new-mail screen: on init it loads aliases and collectors, and it turns permission
 * checks, attachment size calculation and message sending into values posted on channels that the
 * presenter reads through the getters. Database loads run on the coroutine executor and block on
 * command futures. Size calculation and sending go through DataManager calls: a callback supplies
 * a listener that maps each outcome to one or more event posts. Permission-gated actions run
 * inside accessor.runWithAccess, and their follow-up post happens only if the check returns
 * without throwing.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.entities.Alias
import ru.pelraro.data.entities.Collector
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.CommandFutureResult
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.cmd.CalcImageAttachSizes
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.PermissionAccess
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.awaitFuture
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.newmail.AttachesCountLimiter
import ru.pelraro.util.log.Log

class NewMailInteractorImpl(
    private val dataManager: DataManager,
    private val executor: CoroutineExecutor,
    private val featureSupportProvider: FeatureSupportProvider,
    private val accessor: InteractorAccessor,
    private val analytics: MailAppAnalytics
) : Interactor(), NewMailInteractor {

    /**
     * Each branch of loadAliases and loadCollectors that completes posts a list, empty when the
     * feature is off or the load yields null, so observers get a value even without data.
     */
    private val aliasesChannel = createValueChannel<List<Alias>>()
    private val collectorsChannel = createValueChannel<List<Collector>>()

    /**
     * Success carries the persisted params; failure carries a bare RuntimeException with no
     * detail.
     */
    private val sendMessageChannel = createEventChannel<Result<SendMessagePersistParamsImpl>>()
    private val takePhotoChannel = createEventChannel<Unit>()
    private val writeStoragePermissionChannel = createEventChannel<Unit>()

    /**
     * Receives the handle from calcImageAttachSizes so the receiver can cancel a running size
     * calculation.
     */
    private val cancelableChannel = createEventChannel<Cancelable>()
    private val attachSizesChannel = createEventChannel<Unit>()
    private val scaleDialogChannel = createEventChannel<ScaleDialogData>()
    private val startSendingChannel = createEventChannel<Unit>()
    private val sendDraftChannel = createEventChannel<Unit>()

    /**
     * Both loads start independently; neither waits for the other.
     */
    override fun onInit() {
        loadAliases()
        loadCollectors()
    }

    private fun loadAliases() {
        // Checked before any database work, so an unsupported account skips the executor entirely.
        val featureSupported = featureSupportProvider.isAliasesSupported()
        if (featureSupported) {
            log.i("Loading aliases from database")
            // awaitFuture blocks inside the executor task until the refreshAllAccounts command
            // future resolves; ErrorInterceptor then routes a failed result through the supplied
            // errorHandler.
            executor.execute { errorHandler, _ ->
                val result =
                    InterceptorDelegate(awaitFuture(aliasesFuture(dataManager.refreshAllAccounts())))
                        .transform(ErrorInterceptor(errorHandler))
                // A null list means the command returned no data; it is posted as an empty list
                // rather than skipped.
                val aliases = result.value.list
                if (aliases != null) {
                    log.i("Got ${aliases.size} from database")
                    aliasesChannel.postValue(aliases)
                } else {
                    log.w("Can't retrieve aliases from database")
                    aliasesChannel.postValue(emptyList())
                }
            }
        } else {
            log.i("Aliases are not supported")
            aliasesChannel.postValue(emptyList())
        }
    }

    private fun loadCollectors() {
        val collectorsSupported = featureSupportProvider.isCollectorsSupported()
        if (collectorsSupported) {
            log.i("Loading collectors from database")
            executor.execute { errorHandler, _ ->
                val result =
                    InterceptorDelegate(awaitFuture(collectorsFuture(dataManager.loadCollectors())))
                        .transform(ErrorInterceptor(errorHandler))
                // Working collectors that gather mail into a known account and are not accounts themselves, one per email
                val collectors = result.value.list?.filter { collector ->
                    dataManager.accounts.none { account -> account.login == collector.email } &&
                        dataManager.accounts.any { account -> account.login == collector.account } &&
                        collector.state == "work"
                }?.distinctBy { collector -> collector.email }
                if (collectors != null) {
                    log.i("Got ${collectors.size} collectors from database")
                    collectorsChannel.postValue(collectors)
                } else {
                    log.w("Can't retrieve collectors from database")
                    collectorsChannel.postValue(emptyList())
                }
            }
        } else {
            log.i("Collectors are not supported")
            collectorsChannel.postValue(emptyList())
        }
    }

    override fun getAliasesChannel(): DataChannel<List<Alias>> = aliasesChannel

    override fun getCollectorsChannel(): DataChannel<List<Collector>> = collectorsChannel

    override fun getSendMessageChannel(): DataChannel<Result<SendMessagePersistParamsImpl>> = sendMessageChannel

    override fun getTakePhotoChannel(): DataChannel<Unit> = takePhotoChannel

    override fun getWriteStoragePermissionChannel(): DataChannel<Unit> = writeStoragePermissionChannel

    override fun getCancelableChannel(): DataChannel<Cancelable> = cancelableChannel

    override fun getAttachSizesChannel(): DataChannel<Unit> = attachSizesChannel

    override fun getScaleDialogChannel(): DataChannel<ScaleDialogData> = scaleDialogChannel

    override fun getStartSendingChannel(): DataChannel<Unit> = startSendingChannel

    override fun getSendDraftChannel(): DataChannel<Unit> = sendDraftChannel

    override fun handleAddedAttachments(
        initialDefaultAttachmentsSize: Int,
        addedAttachments: List<*>,
        requestCode: RequestCode
    ) {
        log.i("Calculating image attach sizes")
        // Non-MailAttacheEntry items are silently dropped; the remaining room is 100 minus
        // existing attachments, e.g. 30 already present allows at most 70 new ones.
        val limitedAttachments = AttachesCountLimiter.limitAttaches(addedAttachments.filterIsInstance<MailAttacheEntry>(), 100 - initialDefaultAttachmentsSize)
        // The callback captures requestCode so the listener later knows whether the calculation
        // was for sending or for a draft.
        val cancelable =
            dataManager.calcImageAttachSizes(
                limitedAttachments,
                DataManager.Callback<DataManager.ImageAttachSizesListener> { requestImageAttachSizes(requestCode, it) }
            )
        cancelableChannel.postValue(cancelable)
    }

    override fun clearAttachments() {
        log.i("Photo has been taken")
        // If checkPermissionsAccess throws, the post below is skipped, so the event means the
        // write-storage check passed.
        accessor.runWithAccess {
            dataManager.checkPermissionsAccess(Permission.WRITE_EXTERNAL_STORAGE)
            log.i("Write external storage permission has been checked")
            writeStoragePermissionChannel.postValue(Unit)
        }
    }

    override fun sendMessage(params: SendMessagePersistParamsImpl, sendingMessageStrategy: SendingMessageStrategy) {
        // The strategy chooses which DataManager call to make; this class only supplies the
        // listener that reports the outcome.
        sendingMessageStrategy.send(params, dataManager) { requestSendMessage(it) }
    }

    override fun saveDraft() {
        log.i("Checking auth access")
        // Only starts a sync; nothing is posted, so callers get no completion signal from here.
        accessor.runWithAccess {
            dataManager.startSync()
            log.i("Checking auth access is successful")
        }
    }

    override fun openCamera() {
        log.i("Taking photo requested")
        // The camera event fires only after the CAMERA check returns normally.
        accessor.runWithAccess {
            dataManager.checkPermissionsAccess(Permission.CAMERA)
            log.i("Creating photo allowed")
            takePhotoChannel.postValue(Unit)
        }
    }

    override fun runActionWithPermission(actionBuilder: ActionBuilder<*>, onSuccess: () -> Unit, onPermissionDenied: () -> Unit) {
        log.i("Performing checks with action builder")
        accessor.runWithAccess {
            // onSuccess runs only when every check in performChecks passes; exceptions other than
            // PermissionException skip both callbacks.
            try {
                actionBuilder.performChecks()
                onSuccess.invoke()
            } catch (e: PermissionAccess.PermissionException) {
                log.w("Permission exception", e)
                onPermissionDenied.invoke()
                // Rethrown after notifying, so runWithAccess still sees the failure and the finish
                // log below is not reached.
                throw e
            }
            log.i("Performing checks with action builder finished")
        }
    }

    private fun requestImageAttachSizes(requestCode: RequestCode, call: DataManager.Call<DataManager.ImageAttachSizesListener>) {
        call.call(object : DataManager.ImageAttachSizesListener {
            override fun onImageSizesCalculated(scalesData: CalcImageAttachSizes.AttachScalesData) {
                log.i("Image attach sizes have been calculated")
                // Posted on both success and error, marking that the calculation has ended
                // whatever follows.
                attachSizesChannel.postValue(Unit)
                // Scaled attachments need the user's choice first, so the dialog gets the request
                // code to resume the right flow; otherwise the flow continues directly.
                if (scalesData.hasScaledAttachments()) {
                    log.i("Showing scale dialog event")
                    scaleDialogChannel.postValue(ScaleDialogData(scalesData, requestCode))
                } else {
                    // Only SELECT_SCALE and SELECT_DRAFT_SCALE lead anywhere; any other code ends
                    // with just the finished event.
                    when (requestCode) {
                        RequestCode.SELECT_SCALE -> {
                            log.i("Start sending message event")
                            startSendingChannel.postValue(Unit)
                        }
                        RequestCode.SELECT_DRAFT_SCALE -> {
                            log.i("Start sending draft message event")
                            sendDraftChannel.postValue(Unit)
                        }
                        else -> {}
                    }
                }
            }

            override fun onError() {
                log.w("Calculating image attach sizes has failed")
                // No scale dialog or sending event follows a failed calculation.
                attachSizesChannel.postValue(Unit)
            }
        })
    }

    private fun requestSendMessage(call: DataManager.Call<DataManager.SendMessageListener>) {
        call.call(object : DataManager.SendMessageListener {
            override fun onMessageSent(params: SendMessagePersistParamsImpl) {
                val result = Result.success(params)
                log.i("Adding message to queue for sending is successful")
                sendMessageChannel.postValue(result)
                // Analytics records only draft saves; other send reasons post the result alone.
                if (params.sendMessageReason == SendMessageReason.DRAFT) {
                    analytics.sendMessageDraftSaved()
                }
            }

            override fun onError() {
                log.w("Adding message to queue for sending has failed")
                val result = Result.failure<SendMessagePersistParamsImpl>(RuntimeException())
                sendMessageChannel.postValue(result)
            }
        })
    }

    /**
     * The cast is unchecked because of generic erasure, so a mismatched response type would show
     * up later as a ClassCastException when its list is read.
     */
    @Suppress("UNCHECKED_CAST")
    private fun aliasesFuture(result: CommandFutureResult<*>) =
        result.future as ObservableFuture<AsyncDbHandler.CommonResponse<Alias, Long>>

    /**
     * Same unchecked cast as aliasesFuture, for the collectors command result.
     */
    @Suppress("UNCHECKED_CAST")
    private fun collectorsFuture(result: CommandFutureResult<*>) =
        result.future as ObservableFuture<AsyncDbHandler.CommonResponse<Collector, Long>>

    companion object {
        // A single logger shared by all instances, tagged with the class name.
        private val log = Log.getLog("NewMailInteractorImpl")
    }
}
