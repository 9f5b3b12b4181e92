/*
 * Contract the gallery pager presenter uses for its data. Calls only start work, and results come
 * back as values on the two channels rather than as return values.
 */
package ru.pelraro.ui.attachmentsgallery

import ru.pelraro.data.cmd.AttachRequest
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.march.channel.DataChannel

interface PagerAttachmentInteractor {

    fun loadAllAttaches(allAttaches: Collection<AttachInformation>, destination: String?, mailId: String, from: String)

    val eventChannel: DataChannel<Event>

    val messageStateChannel: DataChannel<MessageState>

    fun loadMessageContent()

    sealed class Event {
        // Fields default to 0 and an empty name, and are passed unchanged to the view's progress
        // display.
        class LoadingAttaches(val progress: Long = 0, val totalSize: Long = 0, val attachName: String = "") : Event()
        object Error : Event()
        object ErrorNotFound : Event()
        // Results are keyed by String, and the presenter reads only each value's loadFile.
        class AttachesDownloaded(val attaches: Map<String, AttachRequest.Result>) : Event()
    }

    sealed class MessageState {
        object Error : MessageState()
        class Ok(val messageContent: MailMessageContent) : MessageState()
    }
}
