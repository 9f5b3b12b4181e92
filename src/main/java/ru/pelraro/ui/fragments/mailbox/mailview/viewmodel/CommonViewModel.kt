/*
 * Serves as a sub view model for the mail view screen, combining many interactors into one content
 * state, one stream of side effects and one event handler. The content interactor's state is
 * turned into the four LoadMessageContentState cases. Effects from the operation, notification,
 * image, warning and share interactors are merged into the local Effect type. Screen lifecycle
 * events drive the interactors, with visibility, view creation, resume and destruction each
 * starting a fixed sequence of calls. The shared scope and logger given to the base class are the
 * injected constructor arguments.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.PlatesMutationInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.MessageContentEvent
import ru.pelraro.ui.fragments.mailbox.mailview.MessageContentState
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.HeaderInfoInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageBodyInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageOperationInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessagesLoaderInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.NotificationInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WarningInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewImageInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

@ViewModelScoped
class CommonViewModel @Inject constructor(
    private val scope: SharedViewModelScope,
    private val baseLogger: Logger,
    webViewImageInteractor: WebViewImageInteractor,
    headerInfoInteractor: HeaderInfoInteractor,
    contentInteractor: MessageContentInteractor,
    operationInteractor: MessageOperationInteractor,
    bodyInteractor: MessageBodyInteractor,
    messagesLoaderInteractor: MessagesLoaderInteractor,
    notificationInteractor: NotificationInteractor,
    mutationInteractor: PlatesMutationInteractor,
    warningInteractor: WarningInteractor,
    shareInteractor: ShareMailInteractor
) : SubViewModel() {

    /**
     * Exposed unchanged from the header interactor; it is filled by MailHeaderLoaded and refreshed
     * on ViewCreated.
     */
    val headerInfoFlow = headerInfoInteractor.headerInfoFlow

    val contentState by stateFlow(
        null,
        contentInteractor.state.map {
            // The interactor's emission wraps the real MessageContentState in its state property,
            // and this when covers all four cases. Success keeps its content, and Error keeps only
            // the retry flag, so Error with isRetryPossible true becomes Error(true).
            when (val state = it.state) {
                is MessageContentState.NotReady -> LoadMessageContentState.InProgress
                is MessageContentState.Success -> LoadMessageContentState.Loaded(state.content)
                is MessageContentState.FolderAccessDenied -> LoadMessageContentState.AccessDenied
                is MessageContentState.Error -> LoadMessageContentState.Error(state.isRetryPossible)
            }
        }
    )

    /**
     * Five interactor effect flows are merged here, and each one is first mapped onto an Effect
     * case so the screen observes a single stream.
     */
    val eventFlow by sideEffect(
        operationInteractor.effects.map {
            // OperationDialog is passed on whole inside Effect.Operation. PinClicked does not open
            // a dialog; it becomes a pinned-in-inbox message.
            when (it) {
                is MessageOperationInteractor.Effect.MessageOperationDenied -> Effect.ShowActionDeniedAlert
                is MessageOperationInteractor.Effect.OperationDialog -> Effect.Operation(it)
                is MessageOperationInteractor.Effect.PinClicked -> Effect.ShowPinnedMailInInboxMessage
            }
        },
        notificationInteractor.effects.map { Effect.ClearNotification(it.messageId) },
        webViewImageInteractor.effects.map { Effect.WebViewImage(it) },
        warningInteractor.effects.map {
            // WarningInteractor currently yields only the Gecko warning, so the mapping is one to
            // one.
            when (it) {
                is WarningInteractor.Effect.ShowGeckoWarning -> Effect.ShowGeckoWarning
            }
        },
        shareInteractor.effects.mapNotNull {
            // mapNotNull combined with the else branch drops every share effect other than an
            // error or a link, so those never reach the screen.
            when (it) {
                ShareMailInteractor.Effect.ShareError -> Effect.ShowShareError
                is ShareMailInteractor.Effect.ShareLink -> Effect.ShareMailLink(it.link)
                else -> null
            }
        },
    )

    /**
     * Branches wrapped in launch run their calls one after another inside that block. The other
     * branches call the interactor directly within the handler.
     */
    val handler by eventHandler { it: Event ->
        when (it) {
            is Event.FragmentBecameVisible -> launch {
                // The message is marked as loading before the body is ensured visible.
                messagesLoaderInteractor.markLoading(it.messageId)
                bodyInteractor.ensureBodyShown()
            }
            Event.OnCreateView -> launch {
                bodyInteractor.reloadMessageIfThemeChanged()
            }
            is Event.ViewCreated -> launch {
                // Header, notification, content, plates and warning are handled in this order each
                // time the view is created.
                headerInfoInteractor.refreshHeaderInfo()
                notificationInteractor.clearNotification()
                contentInteractor.loadContent(false)
                mutationInteractor.handleEvent(PlatesMutationInteractor.Event.RefreshPlates)
                warningInteractor.emitGeckoWarning(it.isGeckoUsed)
            }
            is Event.FragmentResumed -> launch {
                // The message id enqueued here is the one removed again on ViewDestroyed, so the
                // two events should carry the same id.
                messagesLoaderInteractor.enqueue(it.messageId)
                contentInteractor.checkFolderAccess()
                shareInteractor.checkClipboard()
            }
            // Called directly rather than in launch.
            Event.MessageOpened -> operationInteractor.markAsReadIfNew()
            is Event.MailHeaderLoaded -> headerInfoInteractor.setHeaderInfo(it.headerInfo)
            is Event.MessageContentPrefetching -> launch {
                // Prefetched content results are forwarded to the content interactor, separately
                // from the loadContent call on ViewCreated.
                contentInteractor.preloadEvent(it.result)
            }
            is Event.ViewDestroyed -> {
                // Removal and body reset happen without launch, inside the handler call itself.
                messagesLoaderInteractor.remove(it.messageId)
                bodyInteractor.resetBody()
            }
            Event.GeckoWarningClosed -> {
                warningInteractor.markGeckoWarningClosed()
            }
        }
    }
    /**
     * Hooks required by SubViewModel, both answered straight from constructor arguments.
     */
    override fun createLogger(): Logger = baseLogger
    override val sharedScope get() = scope

    /**
     * This is the screen-side view of content loading, and it keeps only what the view needs from
     * each interactor state.
     */
    sealed class LoadMessageContentState {
        object InProgress : LoadMessageContentState()
        data class Loaded(val content: MailMessageContent) : LoadMessageContentState()
        data class Error(val isRetryPossible: Boolean) : LoadMessageContentState()
        object AccessDenied : LoadMessageContentState()
    }

    /**
     * Events that refer to a specific message carry its id, and ViewCreated carries whether Gecko
     * is in use so the warning interactor can decide to emit.
     */
    sealed interface Event {
        data class FragmentBecameVisible(val messageId: String) : Event
        data class FragmentResumed(val messageId: String) : Event
        data class ViewCreated(val isGeckoUsed: Boolean) : Event
        data class ViewDestroyed(val messageId: String) : Event
        object OnCreateView : Event
        object MessageOpened : Event
        data class MailHeaderLoaded(val headerInfo: HeaderInfo?) : Event
        data class MessageContentPrefetching(val result: MessageContentEvent) : Event
        object GeckoWarningClosed : Event
    }

    /**
     * These are the cases emitted by eventFlow. Operation and WebViewImage wrap the interactor's
     * own effect without changing it.
     */
    sealed interface Effect {
        data class Operation(val operation: MessageOperationInteractor.Effect.OperationDialog) : Effect
        object ShowActionDeniedAlert : Effect
        object ShowPinnedMailInInboxMessage : Effect
        object ShowStoragePermissionDeniedMessage : Effect
        class ShowChangeCategoryDialog(val fromView: Configuration.CategoryChangeBehavior.ViewType) : Effect
        data class ClearNotification(val messageId: String) : Effect
        data class WebViewImage(val effect: WebViewImageInteractor.Effect) : Effect
        object ShowGeckoWarning : Effect
        data class ShareMailLink(val link: String) : Effect
        object ShowShareError : Effect
    }
}
