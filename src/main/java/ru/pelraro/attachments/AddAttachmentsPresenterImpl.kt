/*
 * Routes attachment events from the view to two interactors and pushes their results back to it.
 * Selected and dropped files both go through the add interactor, and cloud tags go through the
 * cloud interactor. Both channels feed showAttaches, so the view shows whichever list arrives
 * last. Shared intents bypass the interactors and are shown directly.
 */
package ru.pelraro.attachments

import android.content.Intent
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.share.IntentProcessor

class AddAttachmentsPresenterImpl(
        private val view: AddAttachmentsPresenter.View,
        interactorFactory: InteractorFactory,
        private val intentProcessor: IntentProcessor
) : AddAttachmentsPresenter {

    private val addInteractor: AddAttachmentsInteractor = interactorFactory.getAddAttachmentsInteractor()
    private val cloudInteractor: CloudAttachmentsInteractor = interactorFactory.getCloudAttachmentsInteractor()

    /**
     * Subscribing at construction lets results posted after any handler call reach the view.
     */
    init {
        addInteractor.channel.observe { view.showAttaches(it) }
        cloudInteractor.channel.observe { view.showAttaches(it) }
    }

    override fun onFilesSelected(files: List<MailAttacheEntry>) {
        addInteractor.addFiles(files)
    }

    override fun onFilesDropped(files: List<MailAttacheEntry>) {
        addInteractor.addFiles(files)
    }

    override fun onIntentReceived(data: Intent) {
        val parameters = intentProcessor.onProcessIntent(data)
        // Null parameters, null attachments or an empty list leave the view untouched.
        parameters?.attachments?.takeIf { it.isNotEmpty() }?.run {
            view.showAttaches(this)
        }
    }

    override fun onCloudTagSelected(tag: String?) {
        cloudInteractor.adaptAttachments(tag)
    }
}
