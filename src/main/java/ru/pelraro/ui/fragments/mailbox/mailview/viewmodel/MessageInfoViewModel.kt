package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.MessageReadyInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.HeaderInfoInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageOperationInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

/**
 * Builds the message header toolbar state from content and header flows, and routes toolbar clicks
 * to the operation and share interactors.
 */
class MessageInfoViewModel @Inject constructor(
    scope: SharedViewModelScope,
    private val baseLogger: Logger,
    headerInfoInteractor: HeaderInfoInteractor,
    contentInteractor: MessageContentInteractor,
    private val operationInteractor: MessageOperationInteractor,
    private val shareMailInteractor: ShareMailInteractor,
    private val messageReadyInteractor: MessageReadyInteractor
) : SubViewModel() {

    override val sharedScope: SharedViewModelScope = scope

    /**
     * The state stays null until both flows have emitted once, because combine waits for a first
     * value from each source.
     */
    val state by stateFlow(
        null,
        combine(
            contentInteractor.state,
            headerInfoInteractor.headerInfoFlow
        ) { content, headerInfo ->
            val isFolderComparable = content.hasFolderAccess &&
                    headerInfo != null && headerInfo.isComparableWithMailMessage
            val isKnownFolder = headerInfo != null && FolderGrantsManager.isKnownFolder(headerInfo.folderId)
            // Only known folders consult the grant. Unknown folders, or a missing header, allow
            // marking. With no header the flag is still disabled, since isFolderComparable is
            // false.
            val canMarkAsImportant = !isKnownFolder || FolderGrantsManager.isGrantAllowed(
                headerInfo?.folderId,
                GrantsEnum.MARK_AS_IMPORTANT
            )
            // isFlagClickable ignores the grant, so the flag can be clickable while shown as
            // disabled. With no header, time falls back to 0, and isFullReady keeps its default of
            // false.
            State(
                isUnreadEnabled = isFolderComparable,
                isUnreadChecked = headerInfo != null && headerInfo.isNew,
                isFlagEnabled = isFolderComparable && canMarkAsImportant,
                isFlagChecked = headerInfo != null && headerInfo.isFlagged,
                isFlagClickable = isFolderComparable,
                isPinEnabled = isFolderComparable,
                isPinChecked = headerInfo != null && headerInfo.isPinned,
                isPinVisible = headerInfo != null && isFolderAllowed(headerInfo) &&
                        operationInteractor.isReadmailEnabled(),
                isShareEnabled = shareMailInteractor.isSharingAvailable(),
                subject = if (headerInfo == null || !content.hasFolderAccess) null else headerInfo.subject,
                time = headerInfo?.time ?: 0
            )
        }
    )

    val effects by sideEffect(
        shareMailInteractor.effects.mapNotNull { shareMailEffect ->
            when (shareMailEffect) {
                // Share effects other than the promo bubble are dropped and never reach the UI.
                ShareMailInteractor.Effect.SharePromoBubble -> Effect.ShowSharePromoBubble
                else -> null
            }
        }
    )

    val eventHandler: (Event) -> Unit by eventHandler<Event> { event ->
        when (event) {
            Event.FlagClicked -> launch { operationInteractor.toggleFlag() }
            Event.ReadClicked -> operationInteractor.toggleReadStatus()
            Event.PinClicked -> launch { operationInteractor.togglePin() }
            Event.ShareClicked -> launch { shareMailInteractor.shareMail(SHARE_CLICK_SOURCE) }
            Event.SharePromoBubbleShowed -> launch { shareMailInteractor.onPromoShowed() }
        }
    }

    override fun createLogger(): Logger = baseLogger

    /**
     * The pin is hidden for messages in spam or trash.
     */
    private fun isFolderAllowed(headerInfo: HeaderInfo): Boolean =
        !ContextualMailBoxFolder.isSpam(headerInfo.folderId) &&
                !ContextualMailBoxFolder.isTrash(headerInfo.folderId)

    fun onMessageSelected() {
        launch {
            messageReadyInteractor.onMessageSelected()
        }
    }

    fun onMessageShowed() {
        launch {
            messageReadyInteractor.onMessageShown()
        }
    }

    fun onPlatesShown() {
        launch {
            messageReadyInteractor.onPlatesShown()
        }
    }

    sealed interface Event {
        object ReadClicked : Event
        object FlagClicked : Event
        object PinClicked : Event
        object ShareClicked : Event
        object SharePromoBubbleShowed : Event
    }

    data class State(
        val isUnreadEnabled: Boolean = false,
        val isUnreadChecked: Boolean = false,
        val isFlagEnabled: Boolean = false,
        val isFlagChecked: Boolean = false,
        val isFlagClickable: Boolean = false,
        val isPinEnabled: Boolean = false,
        val isPinChecked: Boolean = false,
        val isPinVisible: Boolean = false,
        val isShareEnabled: Boolean = false,
        val subject: String? = null,
        val time: Long = 0,
        val isFullReady: Boolean = false
    )

    sealed interface Effect {
        object ShowSharePromoBubble : Effect
    }

    companion object {
        /**
         * Passed to shareMail as the source of a share started from this screen.
         */
        private const val SHARE_CLICK_SOURCE = "read"
    }
}
