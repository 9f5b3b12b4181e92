/*
 * Derives whether the unsubscribe action is shown and enabled for the opened message. Message
 * content state and non-null header info are combined, so nothing is produced until each has
 * emitted at least once. After that, every emission from either one rebuilds State through
 * builState. The result goes into a state flow that starts hidden and disabled, and an exception
 * while writing it is reported through an asserter instead of propagating.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.MessageContentState
import ru.pelraro.utils.Locator
import javax.inject.Inject

@ViewModelScoped
class UnsubscribeAvailableInteractor @Inject constructor(
    scope: SharedViewModelScope,
    private val dataManager: DataManager,
    @ApplicationContext private val context: Context,
    contentInteractor: MessageContentInteractor,
    headerInfoInteractor: HeaderInfoInteractor
) {
    /**
     * enabled follows folder access alone, while visible requires every unsubscribe condition to
     * hold.
     */
    data class State
    (
        val enabled: Boolean,
        val visible: Boolean
    ) {
        override fun toString(): String {
            return "State(isEnabled=$enabled, isVisible=$visible)"
        }
    }

    val state = MutableStateFlow(State(enabled = false, visible = false))

    init {
        val flow = combine(
            contentInteractor.state,
            headerInfoInteractor.headerInfoFlow.filterNotNull()
        ) { messageContentState: MessageContentState, headerInfo: HeaderInfo ->
            builState(
                isContentAvailable = messageContentState.hasFolderAccess,
                headerInfo = headerInfo,
                messageContent = messageContentState.content
            )
        }

        scope.collect(flow) {
            try {
                state.value = it
            } catch (exc: Exception) {
                logError(exc)
            }
        }
    }

    private fun logError(exc: Exception) {
        // Looks up the asserter configuration by name and reports the failure with a fixed message
        // and the exception.
        val factory = Locator.from(context)
            .locate(AsserterConfigFactory::class.java)
        val asserter = factory.createByName("UnsubscribeStateSet")
        AsserterFactory.create(asserter).fail(
            "Could not set state",
            exc,
            Descriptions.constant("Could not set state")
        )
    }

    private fun builState(
        isContentAvailable: Boolean,
        headerInfo: HeaderInfo,
        messageContent: MailMessageContent?
    ): State {
        // Requires a header that is comparable with a mail message and does not group multiple
        // messages.
        val isSingleMessage = headerInfo.isComparableWithMailMessage
                && !headerInfo.hasMultipleMessages()
        val isFeatureSupported = dataManager.isFeatureSupported(
            MailFeature.UNSUBSCRIBE,
            context
        )
        // Spam, trash, sent, root and outbox folders do not offer unsubscribing
        val isFolderAllowed = headerInfo.folderId != 950L
                && headerInfo.folderId != MailBoxFolder.trashFolderId()
                && headerInfo.folderId != 500001L
                && headerInfo.folderId != -1L
                && !ContextualMailBoxFolder.isOutbox(headerInfo.folderId)
        // Missing content counts as not unsubscribable, so visible stays false until content
        // loads. For example, with no content yet and folder access, the result is State(enabled =
        // true, visible = false).
        val canUnsubscribe = messageContent?.canUnsubscribe ?: false
        // The arguments are positional: the first is enabled and the second is visible.
        return State(
            isContentAvailable,
            isSingleMessage && isFeatureSupported && canUnsubscribe && isFolderAllowed
        )
    }
}
