/*
 * Keeps the latest non-null header info and message content from two upstream flows. When
 * requestEvent is called, it emits one effect that carries both values. The two collectors started
 * in init fill the fields, and requestEvent only reads them.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import dagger.hilt.android.scopes.ViewModelScoped
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.SharedViewModelScope

@ViewModelScoped
class CreateEventInteractor @Inject constructor(
    scope: SharedViewModelScope,
    headerInfoInteractor: HeaderInfoInteractor,
    contentInteractor: MessageContentInteractor
) {

    private var headerInfo: HeaderInfo? = null
    private var messageContent: MailMessageContent? = null

    /**
     * This flow has no replay and no buffer, so an effect emitted while nothing is collecting is
     * lost.
     */
    val effects = MutableSharedFlow<Effect>()

    init {
        // Null emissions are skipped, so a header that was already received survives a later null.
        scope.collect(headerInfoInteractor.headerInfoFlow) { headerInfo ->
            if (headerInfo != null) this.headerInfo = headerInfo
        }
        scope.collect(contentInteractor.state) { contentState ->
            contentState.content?.let { content ->
                messageContent = content
            }
        }
    }

    suspend fun requestEvent() {
        // Both fields are copied to locals first, so the null check and the emit see the same
        // pair.
        val currentHeaderInfo = headerInfo
        val content = messageContent

        // If either value has not arrived yet, the request is dropped and no effect is emitted.
        if (currentHeaderInfo != null && content != null)
            effects.emit(Effect.CreateEventRequested(currentHeaderInfo, content))
    }

    sealed interface Effect {

        data class CreateEventRequested(
            val header: HeaderInfo,
            val content: MailMessageContent
        ) : Effect
    }
}
