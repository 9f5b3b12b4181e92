/*
 * Holds a message view's content state as a StateFlow and turns each load, render and
 * folder-access event into a new state. The current HeaderInfo is taken from
 * headerInfoInteractor's flow in init. It tags log lines, picks the folder to check or load, and
 * filters out loaded content that belongs to another message. loadContent posts LoadingStarted and
 * then the outcome of a callback-based DataManager request, bridged with suspendCoroutine.
 * loadContentWithImages goes through the repository and the lazily started executor instead. Every
 * change made here passes through handleMessageContentEvent and prepareNewMessageContentState.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.scopes.ViewModelScoped
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.interactor.IoExecutor
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FolderAccess
import ru.pelraro.logic.content.impl.ActionBuilderImpl
import ru.pelraro.logic.content.impl.MessageContentRepository
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.MessageContentEvent
import ru.pelraro.ui.fragments.mailbox.mailview.MessageContentState
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor
import ru.pelraro.util.log.Logger
import ru.pelraro.util.log.TransformLogger

@ViewModelScoped
class MessageContentInteractor @Inject constructor(
    scope: SharedViewModelScope,
    private val accessor: SharedAccessor,
    private val dataManager: DataManager,
    @ApplicationContext private val appContext: Context,
    appLogger: Logger,
    private val analytics: MailAppAnalytics,
    headerInfoInteractor: HeaderInfoInteractor,
    private val messageContentRepository: MessageContentRepository,
) {

    /**
     * Stays null until the header flow first emits; methods that need it return early while it is
     * null.
     */
    private var headerInfo: HeaderInfo? = null

    /**
     * Starts as NotReady and in progress, with folder access assumed until a check or load proves
     * otherwise.
     */
    val state = MutableStateFlow(
        MessageContentState(
            state = MessageContentState.NotReady,
            inProgress = true,
            hasFolderAccess = true
        )
    )
    /**
     * Carries only NotUpdated signals after a failed loadContentWithImages; with no replay, an
     * emission made while nothing collects is lost.
     */
    val events = MutableSharedFlow<MessageContentState.NotUpdated>()
    /**
     * The prefix is built when each line is logged, so it follows the latest header: with id 42,
     * "Loading" becomes "[msgId: 42] Loading".
     */
    private val logger = TransformLogger(appLogger.createLogger("MessageContentInteractor")) {
        val messageId = headerInfo?.mailMessageId

        if (messageId != null) {
            "[msgId: $messageId] $it"
        } else {
            it
        }
    }

    /**
     * Lazy, so the executor is created and launched on the view model scope only on the first
     * loadContentWithImages call.
     */
    private val executor by lazy {
        IoExecutor(accessor, dataManager).apply {
            launch(scope.viewModel.viewModelScope)
        }
    }

    init {
        // Each new header only replaces the field; the content state is not reset here.
        scope.collect(headerInfoInteractor.headerInfoFlow) {
            headerInfo = it
        }
    }

    private suspend fun handleMessageContentEvent(event: MessageContentEvent) {
        logger.d("Handle message content event: $event")
        // Content that belongs to another message than the current header is dropped
        if (event is MessageContentEvent.LoadedSuccessfully) {
            val currentMessageId = headerInfo?.mailMessageId
            // If no header has arrived yet, currentMessageId is null, so content with any non-null
            // id is dropped.
            if (event.content.id != currentMessageId) {
                analytics.onMailViewSettingContentNull()
                return
            }
        }

        state.value = prepareNewMessageContentState(state.value, event)
        logger.d("New message content state: ${state.value}")
    }

    private suspend fun loadCurrentFolder(): MailBoxFolder? = headerInfo?.folderId?.let { loadFolder(it) }

    /**
     * The continuation is resumed from inside the access block, so the caller waits until
     * runWithAccess runs that block.
     */
    private suspend fun loadFolder(folderId: Long) = suspendCoroutine<MailBoxFolder?> { cont ->
        accessor.runWithAccess {
            val holder = AccessCallBackHolder(it.errorDelegate, null)
            cont.resume(dataManager.foldersManager.getFolder(holder, folderId))
        }
    }

    /**
     * Formatted HTML, AMP and plain text are requested together; the listener resumes the
     * coroutine with either a success or an error event.
     */
    private suspend fun loadMessageContent(headerInfo: HeaderInfo, showPasswordDialog: Boolean) = suspendCoroutine<MessageContentEvent> { cont ->
        accessor.runWithAccess {
            try {
                dataManager.getMessageContent(
                    it, headerInfo, RequestInitiator.MANUAL,
                    object : DataManager.OnGetMessageCompleteListener {
                        override fun onMessageContentLoaded(content: MailMessageContent) {
                            cont.resume(MessageContentEvent.LoadedSuccessfully(content))
                        }

                        override fun onError(isRetryPossible: Boolean) {
                            cont.resume(MessageContentEvent.Error(isRetryPossible))
                        }
                    },
                    SelectMailContent.ContentType.FORMATTED_HTML,
                    SelectMailContent.ContentType.AMP,
                    SelectMailContent.ContentType.PLAIN_TEXT
                )
            } catch (e: FolderAccess.FolderAccessException) {
                // With the password dialog allowed, the exception leaves the access block
                // unresumed, and whatever runs the block handles it; otherwise it becomes a
                // FolderAccessDenied event.
                if (showPasswordDialog) {
                    throw e
                } else {
                    cont.resume(MessageContentEvent.FolderAccessDenied)
                }
            }
        }
    }

    private suspend fun prepareNewMessageContentState(oldState: MessageContentState, event: MessageContentEvent): MessageContentState =
        when (event) {
            MessageContentEvent.LoadingStarted -> {
                MessageContentState(
                    state = MessageContentState.NotReady,
                    inProgress = true,
                    hasFolderAccess = oldState.hasFolderAccess
                )
            }
            is MessageContentEvent.LoadedSuccessfully -> {
                // inProgress stays true because rendering still follows; it is cleared by Rendered
                // or by RenderingStarted with isGeckoUsed false. Success also restores
                // hasFolderAccess.
                MessageContentState(
                    state = MessageContentState.Success(event.content),
                    inProgress = true,
                    hasFolderAccess = true
                )
            }
            is MessageContentEvent.Error -> {
                MessageContentState(
                    state = MessageContentState.Error(event.isRetryPossible),
                    inProgress = false,
                    hasFolderAccess = oldState.hasFolderAccess
                )
            }
            MessageContentEvent.FolderAccessDenied -> {
                // Suspends to fetch the current folder for the denied state; the folder is null
                // when there is no header or folder id.
                MessageContentState(
                    MessageContentState.FolderAccessDenied(loadCurrentFolder()),
                    inProgress = false,
                    hasFolderAccess = false
                )
            }
            is MessageContentEvent.RenderingStarted -> {
                // The progress flag stays on only when Gecko is used; otherwise it is cleared as
                // soon as rendering starts.
                oldState.copy(
                    inProgress = event.isGeckoUsed
                )
            }
            MessageContentEvent.Rendered -> {
                oldState.copy(
                    inProgress = false
                )
            }
        }

    suspend fun loadContentWithImages(messageId: String) {
        // Failures are reported to analytics and signalled through events, and the state is left
        // unchanged; success goes through the same message-id filter as other loads.
        val result = messageContentRepository.loadMessageContent(messageId, executor)

        when (result) {
            is Result.Success -> {
                handleMessageContentEvent(MessageContentEvent.LoadedSuccessfully(result.result as MailMessageContent))
            }
            is Result.Failure -> {
                analytics.onLoadMailMessageContentError(result.error as String)
                events.emit(MessageContentState.NotUpdated)
            }
        }
    }

    suspend fun onRendered() = handleMessageContentEvent(MessageContentEvent.Rendered)

    /**
     * Puts the state into a non-retryable error, which replaces any shown content and stops
     * progress.
     */
    suspend fun resetBody() = handleMessageContentEvent(MessageContentEvent.Error(false))

    suspend fun ensureBodyShown(isGeckoUsed: Boolean) = handleMessageContentEvent(
        MessageContentEvent.RenderingStarted(
            isGeckoUsed = isGeckoUsed
        )
    )

    suspend fun checkFolderAccess() {
        // Without a header or folder id, nothing is checked and the state is unchanged.
        val folderId = headerInfo?.folderId ?: return

        try {
            ActionBuilderImpl<ActionBuilderImpl<*>>(appContext, dataManager)
                .withoutAuthorizedAccessCheck()
                .withFolderAccessCheck(folderId)
                .performChecks()
            logger.d("Folder $folderId access check successful")
        } catch (e: AccessibilityException) {
            logger.d("Folder $folderId access check failure")
            handleMessageContentEvent(MessageContentEvent.FolderAccessDenied)
        }
    }

    suspend fun loadContent(showPasswordDialog: Boolean): Unit = with(state.value) {
        // A load is skipped once content exists, so repeated calls do not re-request a message
        // that is already shown.
        if (content != null) {
            logger.d("Message content loading was requested but already exists")
            return
        }
        logger.d("Loading message content")
        val headerInfoValue = headerInfo ?: return
        // Posted before awaiting the request, so the view shows NotReady with progress while the
        // request runs.
        handleMessageContentEvent(MessageContentEvent.LoadingStarted)
        handleMessageContentEvent(loadMessageContent(headerInfoValue, showPasswordDialog))
    }

    /**
     * Preloaded events go through the same handler, so LoadedSuccessfully for a different message
     * id is still dropped.
     */
    suspend fun preloadEvent(event: MessageContentEvent) {
        logger.d("Message transition preload event: $event")
        handleMessageContentEvent(event)
    }
}
