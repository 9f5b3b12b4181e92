/*
 * Builds the attachments block of an opened mail message and sends the user's actions on it back
 * to interactors. The state merges four interactor streams into one State value. That value stays
 * null until the attachments and header streams have each emitted a non-null value and the content
 * and invite-plate streams have each emitted once. The handler dispatches every Event to one
 * interactor call. The eventFlow exposes the attachments interactor's effects, and scope and
 * logger are the injected instances returned through the SubViewModel overrides.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.converter.MoneyToViewModelConverter
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.adapter.AttachableEntity
import ru.pelraro.ui.fragments.mailbox.mailview.SaveToCloudInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AttachmentsInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.HeaderInfoInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.InvitePlateInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

class AttachmentsViewModel @Inject constructor(
    private val scope: SharedViewModelScope,
    private val baseLogger: Logger,
    private val attachmentsInteractor: AttachmentsInteractor,
    contentInteractor: MessageContentInteractor,
    invitePlateInteractor: InvitePlateInteractor,
    headerInfoInteractor: HeaderInfoInteractor,
    private val saveToCloudInteractor: SaveToCloudInteractor,
) : SubViewModel() {

    override fun createLogger(): Logger = baseLogger
    override val sharedScope: SharedViewModelScope
        get() = scope

    /**
     * combine recomputes State whenever any of the four sources emits, using each source's latest
     * value. The list order is regular, link, cloud, cloud-stock, then converted money items,
     * keeping only those that are AttachableEntity.
     */
    val state: StateFlow<State?> by stateFlow(
        null,
        combine(
            attachmentsInteractor.getState().filterNotNull(),
            contentInteractor.state,
            invitePlateInteractor.stateFlow,
            headerInfoInteractor.headerInfoFlow.filterNotNull()
        ) { attachments, content, invitePlate, headerInfo ->
            State(
                account = headerInfo.accountName,
                messageId = headerInfo.mailMessageId,
                folderId = headerInfo.folderId,
                attachCount = attachments.count,
                attachments = listOf(
                    attachments.regular,
                    attachments.link,
                    attachments.cloud,
                    attachments.cloudStock,
                    MoneyToViewModelConverter.convertAll(attachments.money).filterIsInstance<AttachableEntity>(),
                ).flatten(),
                from = attachments.from,
                isShown = (attachments.count > 0 || attachments.money.isNotEmpty()) && content.isSuccess && !content.inProgress,
                isCollapsed = attachments.isSingleIcsAttach() && attachments.canHideICS && invitePlate.isShown &&
                    invitePlate.isAttachmentsCollapsed,
                size = attachments.totalSize(),
                totalVisibleCount = attachments.totalCount(),
                containsEmptyAttach = attachments.hasAttaches()
            )
        }
    )

    /**
     * Each Event type maps to exactly one call. SaveToCloudSelected goes to the save-to-cloud
     * interactor wrapped as AttachMenuClicked, and all other events go to the attachments
     * interactor. DeleteClicked and LongClicked drop their position, while Clicked passes it on.
     */
    val handler: (Event) -> Unit by eventHandler {
        when (it) {
            is Event.OpenAttachSelected -> attachmentsInteractor.openAttach(it.attach)
            is Event.ShareAttachSelected -> attachmentsInteractor.shareAttach(it.attach)
            is Event.SaveAttachSelected -> attachmentsInteractor.saveAttach(it.attach)
            is Event.SaveToCloudSelected ->
                saveToCloudInteractor.onEvent(SaveToCloudInteractor.Event.AttachMenuClicked(it.attach))
            is Event.Clicked -> attachmentsInteractor.previewAttach(it.position, it.attach)
            is Event.DeleteClicked -> attachmentsInteractor.openCancelTransaction(it.attach)
            is Event.LongClicked -> attachmentsInteractor.showAttachDialog(it.attach)
            is Event.SaveAttachAsItemSelected -> attachmentsInteractor.openAttachFileBrowser(it.attach)
            is Event.MoneyTransactionCanceled -> attachmentsInteractor.cancelMoneyTransaction(it.transactionId)
        }
    }

    /**
     * Effects come only from the attachments interactor, so other interactors' effects never
     * appear here.
     */
    val eventFlow by sideEffect(attachmentsInteractor.getEffects())

    /**
     * isShown needs either a positive count or a non-empty money list, and also content that
     * succeeded and is no longer loading. For example, count 0 with one money item and finished,
     * successful content gives true. isCollapsed holds only when a single ICS attachment may be
     * hidden and the invite plate is shown with attachments collapsed.
     */
    data class State(
        val account: String,
        val messageId: String,
        val folderId: Long,
        val attachCount: Int,
        val attachments: List<AttachableEntity>,
        val from: String,
        val isShown: Boolean,
        val isCollapsed: Boolean,
        val size : Long,
        val totalVisibleCount: Int,
        val containsEmptyAttach: Boolean
    )

    interface Event {
        data class OpenAttachSelected(val attach: AttachInformation): Event
        data class ShareAttachSelected(val attach: AttachInformation): Event
        data class SaveAttachSelected(val attach: AttachInformation): Event
        data class SaveToCloudSelected(val attach: AttachInformation): Event
        // The position is carried here but is not forwarded by the handler.
        data class DeleteClicked(val position: Int, val attach: AttachableEntity): Event
        data class LongClicked(val position: Int, val attach: AttachableEntity): Event
        data class SaveAttachAsItemSelected(val attach: AttachInformation): Event
        // Position and attachment are both passed to the preview call.
        data class Clicked(val position: Int, val attach: AttachableEntity): Event
        // Identifies the money transaction by id rather than by an attachment entity.
        data class MoneyTransactionCanceled(val transactionId: String): Event
    }
}
