/*
 * Looks up files for a cloud tag through an optional LoadFileInfoFeature. The results are
 * converted to MailAttachEntryMiniCloud entries and posted to an event channel.
 */
package ru.pelraro.attachments

import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.content.MailAttachEntryMiniCloud
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.features.LoadFileInfoFeature

class CloudAttachmentsInteractorImpl(
    private val loadFileFeature: LoadFileInfoFeature?
) : Interactor(), CloudAttachmentsInteractor {

    override val channel = createEventChannel<List<MailAttacheEntry>>()

    override fun adaptAttachments(tag: String?) {
        // A null or blank tag, a missing feature, or a null or empty result posts nothing; the
        // callback's second argument is ignored.
        if (!tag.isNullOrBlank()){
            loadFileFeature?.loadFileInfo(tag) { list, _ ->
                if (!list.isNullOrEmpty()){
                    // Each result copies its size, name, path and displayName into a new cloud
                    // entry.
                    list.map { with(it) { MailAttachEntryMiniCloud(size, name, path, displayName) } }.run {
                        channel.postValue(this)
                    }
                }
            }
        }
    }
}
