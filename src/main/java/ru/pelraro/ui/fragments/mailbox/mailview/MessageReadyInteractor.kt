/*
 * Tracks three independent signals (message selected, message shown, plates shown) and sets
 * stateFlow to true once all three have arrived, in any order. Each on* method sets its flag and
 * then rechecks readiness. No code here resets the flags or the flow to false. It also follows the
 * content interactor's state and keeps the latest loaded content, so log lines can carry its
 * message id.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor
import ru.pelraro.util.log.Logger
import ru.pelraro.util.log.TransformLogger
import javax.inject.Inject

@ViewModelScoped
class MessageReadyInteractor @Inject constructor(scope: SharedViewModelScope, appLogger: Logger, contentInteractor: MessageContentInteractor) {

    private var content: MailMessageContent? = null
    /**
     * Only non-null content replaces the cached value, so the log prefix keeps the last known
     * message id while content is reloading.
     */
    init {
        scope.collect(contentInteractor.state) { contentState ->
            contentState.content?.let { newContent ->
                if (content != newContent) content = newContent
            }
        }
    }
    private val logger = TransformLogger(appLogger.createLogger("MessageReadyInteractor")) { message ->
        content?.id?.let { id -> "[msgId: $id] $message" } ?: message
    }

    val stateFlow = MutableStateFlow(false)

    private var internalState = InternalState(false, false, false)

    private fun notifyIfReady() {
        if (internalState.isReady) {
            logger.d("emit message full ready")
            // Repeated calls after readiness change nothing for collectors, since a StateFlow
            // skips equal values.
            stateFlow.value = true
        }
    }

    fun onMessageSelected() {
        internalState = internalState.copy(messageSelected = true)
        logger.d("onMessageSelected state $internalState")
        notifyIfReady()
    }

    fun onMessageShown() {
        internalState = internalState.copy(messageShowed = true)
        logger.d("onMessageShown state $internalState")
        notifyIfReady()
    }

    fun onPlatesShown() {
        internalState = internalState.copy(platesShowed = true)
        logger.d("onPlatesShown state $internalState")
        notifyIfReady()
    }

    private data class InternalState(
        val messageShowed: Boolean,
        val platesShowed: Boolean,
        val messageSelected: Boolean
    ) {
        val isReady: Boolean
            get() = messageShowed && platesShowed && messageSelected
    }
}
