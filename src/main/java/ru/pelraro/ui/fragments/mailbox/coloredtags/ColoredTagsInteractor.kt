package ru.pelraro.ui.fragments.mailbox.coloredtags

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.data.entities.ColoredLabels

interface ColoredTagsInteractor {
    val tagsState: StateFlow<Collection<ColoredLabels>>
    val tagEvents: SharedFlow<TagEvent>
    /**
     * Ties the interactor to a message and the caller's coroutine scope; detach releases it.
     */
    fun attach(messageId: String, viewModelScope: CoroutineScope)
    fun detach()
    suspend fun updateTags(
        msgId: String,
        tags: Collection<ColoredLabels>
    ): RequestResult<Unit>

    suspend fun removeTag(msgId: String, tag: String): RequestResult<ColoredLabels>
}
