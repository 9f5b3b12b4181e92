package ru.pelraro.ui.fragments.mailbox.coloredtags

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.data.entities.ColoredLabels

interface ColoredTagsInteractor {
    val tagsState: StateFlow<Collection<ColoredLabels>>
    /**
     * Names of the message's tags, sent each time they are reloaded.
     */
    val tagEvents: SharedFlow<List<String>>
    /**
     * Ties the interactor to a message and the caller's coroutine scope; detach releases it.
     */
    fun attach(messageId: String, viewModelScope: CoroutineScope)
    fun detach()
    /**
     * Replaces the message's tags; true when the request succeeded.
     */
    suspend fun updateTags(
        msgId: String,
        tags: Collection<String>
    ): Boolean

    suspend fun removeTag(msgId: String, tag: String): Boolean
}
