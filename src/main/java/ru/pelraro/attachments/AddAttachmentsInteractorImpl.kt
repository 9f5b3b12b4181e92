/*
 * Sends files to DataManager.adaptAttachments together with the content resolver. The adapted list
 * returned through its callback is posted to an event channel that presenters observe.
 */
package ru.pelraro.attachments

import android.content.ContentResolver
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.march.interactor.Interactor

class AddAttachmentsInteractorImpl(
        private val dataManager: DataManager,
        private val contentResolver: ContentResolver
) : Interactor(), AddAttachmentsInteractor {

    override val channel = createEventChannel<List<MailAttacheEntry>>()

    private fun postToChannel(list: List<MailAttacheEntry>) {
        // An empty adaptation result posts nothing, so observers see only non-empty lists.
        if (list.isNotEmpty()){
            channel.postValue(list)
        }
    }

    override fun addFiles(files: List<MailAttacheEntry>) {
        dataManager.adaptAttachments(contentResolver, files) {
            @Suppress("UNCHECKED_CAST")
            postToChannel(it as List<MailAttacheEntry>)
        }
    }
}
