/*
 * Holds the attachment state of the open mail message and turns user actions on attachments into
 * downloads or one-off UI effects. Each new message content from MessageContentInteractor passes a
 * folder grant check and is then split by kind into an immutable State published through a
 * StateFlow. Attach links and money attaches are loaded later through DataManager callbacks that
 * copy the current State. Save, share and open requests read the stored content and State, then
 * pass the files to AttachSavingController with a result type that tells it how to finish. One-off
 * outcomes go out as Effect values on a shared event flow.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.net.Uri
import dagger.hilt.android.scopes.ViewModelScoped
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.AttachesDownloadCmd
import ru.pelraro.data.dao.ResourceObserver
import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.AttachCloud
import ru.pelraro.data.entities.AttachCloudStock
import ru.pelraro.data.entities.AttachLink
import ru.pelraro.data.entities.AttachMoney
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.AttachmentHelper
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailAttacheMoney
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.adapter.AttachableEntity
import ru.pelraro.ui.fragments.mailbox.DestinationToDownloads
import ru.pelraro.ui.fragments.mailbox.mailview.AttachDialogInfo
import ru.pelraro.ui.fragments.mailbox.mailview.AttachDialogItem
import ru.pelraro.ui.fragments.mailbox.mailview.AttachSavingController
import ru.pelraro.ui.fragments.mailbox.mailview.OpenAttachInfo
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.MemoryUtils
import javax.inject.Inject

/**
 * One instance lives per view model; content, moneyLoaded and the State flow are kept for that
 * lifetime, so they are shared across messages shown in the same scope.
 */
@ViewModelScoped
class AttachmentsInteractor @Inject constructor(
    scope: SharedViewModelScope,
    private val accessor: SharedAccessor,
    @ApplicationContext private val appContext: Context,
    private val dataManager: DataManager,
    appLogger: Logger,
    private val analytics: MailAppAnalytics,
    private val configRepo: ConfigurationRepository,
    contentInteractor: MessageContentInteractor,
    private val fileBrowserInteractor: FileBrowserInteractor
) {
    /**
     * One-off events for the UI. This class itself emits ShowAttachDialog, OpenCancelTransaction,
     * ShowDialogSDCardNotReady and OpenGalleryWithAttach. The rest appear nowhere else in this
     * class, and savingController is built on this same flow.
     */
    sealed interface Effect {
        data class ShowAttachDialog(val info: AttachDialogInfo) : Effect

        class OpenGalleryWithAttach(val info: OpenAttachInfo) : Effect

        data class LoadingStateChanged(val progressHolder: AttachesDownloadCmd.ProgressHolder) :
            Effect

        data class OpenCancelTransaction(val monetAttachId: String) : Effect

        object Loaded : Effect

        object LoadingError : Effect

        object ShowDialogSDCardNotReady : Effect

        data class StartLoading(
            val cancelable: Cancelable,
            val attachesSize: Int
        ) :
            Effect

        data class FileForOpeningPrepared(val file: File, val mimeType: String?) : Effect

        data class FileForSharingPrepared(val file: File, val mimeType: String?) : Effect

        data class AllFilesForSharingPrepared(val files: List<File>) : Effect

        data class MessageInfoPrepared(val destination: Uri) : Effect
    }

    /**
     * Snapshot of one message's attachments grouped by kind. It is rebuilt in full by updateState
     * and changed only through copy, for links and money, so readers never see a half-updated
     * value.
     */
    data class State(
        val from: String,
        val count: Int,
        val regular: Collection<Attach>,
        val link: Collection<AttachLink>,
        val cloud: Collection<AttachCloud>,
        val cloudStock: Collection<AttachCloudStock>,
        val money: Collection<AttachMoney>,
        val canHideICS: Boolean
    ) {
        fun hasAttaches(): Boolean = regular.any { it.isEmpty() }
        /**
         * Adds the helper's total for each collection to a running sum that starts at 0L; money
         * attaches are not part of the sum, although totalCount counts them.
         */
        fun totalSize(): Long =
            listOf(regular, link, cloud, cloudStock)
                .fold(0L) { acc, collection ->
                    acc + AttachmentHelper.getTotalSize(collection)
                }

        /**
         * Counts all five collections, money included; for example, 2 regular, 1 link and 1 money
         * attach give 4.
         */
        fun totalCount(): Int =
            listOf(regular, link, cloud, cloudStock, money).sumOf { it.size }

        /**
         * True only when the whole message holds one attachment and it is regular with an ics or
         * calendar content type, matched case-insensitively. One "text/calendar" attach gives
         * true; adding a money attach makes totalCount 2 and the result false.
         */
        fun isSingleIcsAttach(): Boolean {
            if (regular.size != 1 || totalCount() != 1) return false
            val firstAttachType = regular.firstOrNull()?.contentType ?: return false
            return firstAttachType.contains("ics", ignoreCase = true) ||
                    firstAttachType.contains("calendar", ignoreCase = true)
        }
    }

    private val logger = appLogger.createLogger("AttachmentsInteractor")
    /**
     * Stays null until a content passes the folder grant check, and every update path returns
     * early while it is still null.
     */
    private val state = MutableStateFlow<State?>(null)
    private val effects = MutableEventFlow<Effect>()
    /**
     * Receives the same effects flow, so results of downloads come out beside this class's own
     * effects.
     */
    private val savingController = AttachSavingController(effects, dataManager, accessor)
    /**
     * Last content received, used by the public actions for message id, account and sender. It is
     * set even when the folder grant later blocks the state update.
     */
    private var content: MailMessageContent? = null
    /**
     * Set once and never reset, so the money token is requested at most once per interactor, even
     * when a later message also has money attaches.
     */
    private var moneyLoaded = false
    /**
     * When money resources change, it re-reads their counters for the current message. It does
     * nothing before any content has arrived.
     */
    private val moneyObserver = object : ResourceObserver(AttachMoney.CONTENT_TYPE) {
        override fun onChanged() {
            content?.let { messageContent -> reloadAttachMoney(messageContent.generatedId.toInt()) }
        }
    }

    /**
     * Tells the saving controller how to finish a download. Each public action uses one value:
     * saveAllAttaches uses SHOW_MESSAGE_FOR_MULTIPLE_FILES, shareAttach uses SHARE_ONE_FILE,
     * shareAllAttaches uses SHARE_ALL_FILES, openAttach uses OPEN_ONE_FILE and saveAttachTo uses
     * NONE.
     */
    enum class AttachLoadingResultType {
        SHOW_MESSAGE_FOR_MULTIPLE_FILES,
        SHARE_ONE_FILE,
        SHARE_ALL_FILES,
        OPEN_ONE_FILE,
        NONE
    }

    companion object {}

    /**
     * The observer is registered for the life of the scope and removed when the scope closes.
     * Content that arrives without a message content is ignored.
     */
    init {
        dataManager.registerObserver(moneyObserver)
        scope.addCloseable {
            dataManager.unregisterObserver(moneyObserver)
        }
        scope.collect(contentInteractor.state) { contentState ->
            contentState.content?.let(::onContentChanged)
        }
    }

    /**
     * Starts the async loads first, then publishes a State built from the content as it is now.
     * The link and money callbacks later replace just their own field in that State.
     */
    private fun updateState(messageContent: MailMessageContent) {
        val links = messageContent.attachLinksList
        // Links are fetched again only when the first link has no file id, and only if the message
        // has a link group id.
        if (hasLinkWithFile(links).not()) {
            loadAttachLinksIfNeeded(messageContent)
        }
        val money = messageContent.attachMoney
        // The guard also stops repeat requests when the same message content comes back with its
        // money list still not empty.
        if (money.isNotEmpty() && moneyLoaded.not()) {
            moneyLoaded = true
            loadAttachMoney(
                messageId = messageContent.id,
                mailBoxAccount = messageContent.from
            )
        }
        val from = messageContent.from
        val count = messageContent.attachCount
        // Only attachments with the ATTACHMENT disposition count as regular; other dispositions
        // are left out of State.
        val regularAttaches = messageContent.getAttachList(Attach.Disposition.ATTACHMENT)
        val cloudAttaches = messageContent.attachmentsCloud
        val cloudStockAttaches = messageContent.attachmentsCloudStock
        val moneyAttaches = money
        // Read from remote configuration on every rebuild, so a config change takes effect with
        // the next content update.
        val canHideICS = shouldHideIcsAttach()
        state.value = State(
            from = from,
            count = count,
            regular = regularAttaches,
            link = links,
            cloud = cloudAttaches,
            cloudStock = cloudStockAttaches,
            money = moneyAttaches,
            canHideICS = canHideICS
        )
    }

    /**
     * Loads money counters for the given generated id and hands the resulting call to
     * runAttachMoneyUpdate.
     */
    private fun reloadAttachMoney(messageContentId: Int) =
        dataManager.loadCounters(
            messageContentId,
            DataManager.Callback<DataManager.SelectAttachMoneyListener> { runAttachMoneyUpdate(it) }
        )

    /**
     * Builds a listener and runs the call with it. On success, the list's AttachMoney items
     * replace State.money. A null list, or no State yet, leaves State unchanged. Errors are only
     * logged.
     */
    private fun runAttachMoneyUpdate(call: DataManager.Call<DataManager.SelectAttachMoneyListener>) {
        val moneyListener = object : DataManager.SelectAttachMoneyListener {
            override fun onError() {
                logger.w("Attach money info selecting error")
            }

            override fun onSuccess(attachMoney: List<*>?) {
                val s = state.value ?: return
                if (attachMoney != null) {
                    state.value = s.copy(money = attachMoney.filterIsInstance<AttachMoney>())
                }
            }
        }
        call.call(moneyListener)
    }

    /**
     * Data class equality on the content avoids rebuilding State when the same message is emitted
     * again. A content without a folder id, or in a folder without VIEW_ATTACHMENT, leaves the
     * previous State in place.
     */
    private fun onContentChanged(mailMessageContent: MailMessageContent) {
        if (content != mailMessageContent) {
            content = mailMessageContent
            content?.folderId?.let { id ->
                if (FolderGrantsManager.isGrantAllowed(id, GrantsEnum.VIEW_ATTACHMENT)) {
                    updateState(mailMessageContent)
                }
            }
        }
    }

    private fun shouldHideIcsAttach() =
        configRepo.configuration.calendarPlatesConfig.ics.inMailView.isNeedHideICSAttach

    /**
     * Puts regular, link, cloud and cloud stock attaches in that order. Money attaches are not
     * downloadable files here and are left out.
     */
    private fun collectAttaches(attachments: State): List<AttachInformation> {
        val attachesToUpload = mutableListOf<AttachInformation>()
        attachesToUpload.addAll(attachments.regular)
        attachesToUpload.addAll(attachments.link)
        attachesToUpload.addAll(attachments.cloud)
        attachesToUpload.addAll(attachments.cloudStock)
        return attachesToUpload
    }

    // Only the first link is checked for an attached file id
    private fun hasLinkWithFile(attachLinks: Collection<AttachLink>): Boolean =
        attachLinks.firstOrNull()?.fileId != null

    private fun loadAttachLinksIfNeeded(messageContent: MailMessageContent) {
        messageContent.attachLinkGroupId?.let { loadAttachLinks(messageContent) }
    }

    /**
     * Runs only once SharedAccessor grants access. The listener swaps just the link field of the
     * current State, and a result that is null or arrives before any State is dropped.
     */
    private fun loadAttachLinks(mailMessageContent: MailMessageContent) {
        accessor.runWithAccess { accessCallBack ->
                dataManager.saveMessageContent(
                    accessCallBack,
                    mailMessageContent,
                    DataManager.Callback<DataManager.RefreshAttachLinksListener> { call ->
                        val listener = object : DataManager.RefreshAttachLinksListener {
                            override fun onError() {
                                logger.w("Load attach links error")
                            }

                            override fun onSuccess(attachLinks: List<*>?) {
                                val attaches = attachLinks?.filterIsInstance<AttachLink>() ?: return
                                val s = state.value ?: return
                                state.value = s.copy(link = attaches)
                            }
                        }
                        call.call(listener)
                    }
                )
        }
    }

    /**
     * Always offers save, save to, share and open in. Save to cloud is added only for a plain
     * Attach when the build variant and the account both support it.
     */
    private fun buildAttachDialogInfo(attach: AttachableEntity): AttachDialogInfo {
        val items = mutableListOf(
            AttachDialogItem.SAVE,
            AttachDialogItem.SAVE_TO,
            AttachDialogItem.SHARE,
            AttachDialogItem.OPEN_IN
        )
        if (BuildVariantHelper.isSaveToCloudEnabled() &&
            dataManager.isFeatureSupported(MailFeature.SAVE_TO_CLOUD) &&
            (attach is Attach)
        ) {
            items.add(AttachDialogItem.SAVE_TO_CLOUD)
        }
        // The entity must also be an AttachInformation, or this cast throws.
        return AttachDialogInfo(items, attach as AttachInformation)
    }

    /**
     * Gives null when there is no content or the entity is not AttachInformation. It gives failure
     * when the file is neither prefetched nor fits in the incoming attach directory, and success
     * otherwise.
     */
    private fun prepareOpenAttach(
        attach: AttachableEntity,
        position: Int
    ): Result<OpenAttachInfo, Unit>? {
        val c = content ?: return null
        if (attach is AttachInformation) {
            val prefetched = AttachmentHelper.isAttachPrefetched(
                appContext,
                c.account,
                c.id,
                c.from,
                attach
            )
            val isStorageReadyToReceiveFile = MemoryUtils.isStorageReadyForFile(
                DirectoryRepository.from(appContext).getIncomingAttachDir(c.account),
                attach.fileSizeInBytes
            )
            logger.d("openAttach() isAttachPrefetched = $prefetched, isStorageReadyToReceiveFile = $isStorageReadyToReceiveFile")
            return if (prefetched || isStorageReadyToReceiveFile) {
                logger.d("Can open attach")
                // Falls back to 0 when no State has been published yet.
                val attachCount = state.value?.count ?: 0
                Result.successWith(
                    OpenAttachInfo(
                        attach,
                        position,
                        c.from,
                        c.id,
                        c.account,
                        c.folderId,
                        attachCount
                    )
                )
            } else {
                logger.w("Can not open attach")
                Result.failure()
            }
        }
        return null
    }

    /**
     * Only asks DataManager to save a token; the money list itself comes back through
     * moneyObserver and reloadAttachMoney.
     */
    private fun loadAttachMoney(messageId: String, mailBoxAccount: String) =
        dataManager.saveToken(messageId, mailBoxAccount)

    /**
     * Single funnel to the saving controller. A null destination and a null mime type are passed
     * on unchanged.
     */
    private fun loadAttaches(
        attaches: Collection<AttachInformation>,
        messageId: String,
        mailBoxAccount: String,
        destinationToDownloads: Uri? = null,
        mimeType: String? = null,
        resultHandlingType: AttachLoadingResultType
    ) {
        savingController.saveAttaches(
            attaches,
            messageId,
            mailBoxAccount,
            destinationToDownloads,
            mimeType,
            resultHandlingType
        )
    }

    /**
     * Uses the sender held in State rather than the one in the current content; both come from the
     * same message once State has been built.
     */
    fun shareAllAttaches() {
        val messageContent = content ?: return
        val attaches = state.value ?: return
        val attachesToUpload = collectAttaches(attaches)
        val messageId = messageContent.id
        loadAttaches(
            attaches = attachesToUpload,
            messageId = messageId,
            mailBoxAccount = attaches.from,
            resultHandlingType = AttachLoadingResultType.SHARE_ALL_FILES
        )
    }

    /**
     * Unlike openAttach, passes the attach's content type so the shared file keeps its mime type.
     */
    fun shareAttach(attach: AttachInformation) {
        val messageContent = content ?: return
        val attaches = mutableListOf(attach)
        val messageId = messageContent.id
        val mailBoxAccount = messageContent.from
        loadAttaches(
            attaches = attaches,
            messageId = messageId,
            mailBoxAccount = mailBoxAccount,
            mimeType = attach.contentType,
            resultHandlingType = AttachLoadingResultType.SHARE_ONE_FILE
        )
    }

    /**
     * Analytics fire only when content is present, but the dialog effect is sent either way.
     */
    fun showAttachDialog(attach: AttachableEntity) {
        content?.let { analytics.onAttachPreviewFromMailLongClicked(it.id, it.account) }
        effects.value = Effect.ShowAttachDialog(buildAttachDialogInfo(attach))
    }

    /**
     * The entity must be a MailAttacheMoney; its transaction id is what cancelMoneyTransaction
     * later receives.
     */
    fun openCancelTransaction(attach: AttachableEntity) {
        val moneyAttach = CastUtils.checkedCast(attach, MailAttacheMoney::class.java)
        effects.value = Effect.OpenCancelTransaction(moneyAttach.transactionId)
    }

    fun getEffects(): MutableEventFlow<Effect> = effects

    fun getState(): MutableStateFlow<State?> = state

    /**
     * Marks every money attach with a matching id as TO_CANCEL. apply changes the existing object,
     * and a copied State with the new list is published so collectors see an update. Nothing
     * happens before State exists.
     */
    fun cancelMoneyTransaction(transactionId: String) {
        val s = state.value ?: return
        val money = s.money
            .map { moneyAttach ->
                if (moneyAttach.transactionId == transactionId) {
                    moneyAttach.apply {
                        setState(AttachMoney.State.TO_CANCEL)
                    }
                } else {
                    moneyAttach
                }
            }
        state.value = s.copy(money = money)
    }

    /**
     * A failure means storage cannot hold the file, so the SD card dialog is shown. A null result
     * only logs an error and sends no effect.
     */
    fun previewAttach(position: Int, attach: AttachableEntity) {
        content?.let { analytics.onAttachPreviewFromMailClicked(it.id, it.account) }
        val openAttachInfo = prepareOpenAttach(attach, position)

        when (openAttachInfo) {
            is Result.Failure -> {
                effects.value = Effect.ShowDialogSDCardNotReady
            }

            is Result.Success -> {
                effects.value = Effect.OpenGalleryWithAttach(openAttachInfo.result)
            }

            null -> {
                logger.e("Unable to prepare open attach info")
            }
        }
    }

    fun openAttach(attach: AttachInformation) {
        val messageContent = content ?: return
        val attaches = mutableListOf(attach)
        val messageId = messageContent.id
        val mailBoxAccount = messageContent.from
        loadAttaches(
            attaches = attaches,
            messageId = messageId,
            mailBoxAccount = mailBoxAccount,
            resultHandlingType = AttachLoadingResultType.OPEN_ONE_FILE
        )
    }

    /**
     * The chosen destination URI is passed back into saveAttachTo, so the save uses the same
     * download path as a normal save.
     */
    fun openAttachFileBrowser(attach: AttachInformation) {
        fileBrowserInteractor.openFileBrowser(
            attach.fullName,
            attach.contentType
        ) { uri -> saveAttachTo(attach, uri) }
    }

    /**
     * The analytics event is sent before the early returns, so it counts even when no content or
     * State is available.
     */
    fun saveAllAttaches() {
        analytics.messageAttachAction("SaveAll_Msg")
        val content = content ?: return
        val attaches = state.value ?: return
        val attachesToUpload = collectAttaches(attaches)
        val messageId = content.id
        loadAttaches(
            attaches = attachesToUpload,
            messageId = messageId,
            mailBoxAccount = attaches.from,
            destinationToDownloads = DestinationToDownloads.getDownloadsUri(appContext),
            resultHandlingType = AttachLoadingResultType.SHOW_MESSAGE_FOR_MULTIPLE_FILES
        )
    }

    /**
     * Same as saveAttachTo with the public downloads URI as the target.
     */
    fun saveAttach(attach: AttachInformation) {
        saveAttachTo(attach, DestinationToDownloads.getDownloadsUri(appContext))
    }

    /**
     * Downloads a single attach to the given URI with result type NONE. It does nothing before any
     * content has arrived.
     */
    fun saveAttachTo(attach: AttachInformation, destination: Uri) {
        val messageContent = content ?: return
        val attaches = mutableListOf(attach)
        val messageId = messageContent.id
        val mailBoxAccount = messageContent.from
        loadAttaches(
            attaches = attaches,
            messageId = messageId,
            mailBoxAccount = mailBoxAccount,
            destinationToDownloads = destination,
            resultHandlingType = AttachLoadingResultType.NONE
        )
    }
}
