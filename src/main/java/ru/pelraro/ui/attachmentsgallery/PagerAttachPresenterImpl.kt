/*
 * Drives the attachment gallery pager by bridging view actions and the interactor. onCreated
 * subscribes to the interactor's message-state and event channels, then requests the message
 * content, so it has to run before any download result can reach the view. The share-all and
 * save-all actions store a completion lambda and then start a bulk download. When the
 * AttachesDownloaded event arrives, that lambda runs once and is cleared. Starting another
 * download before completion replaces the pending lambda, so only the latest action runs.
 */
package ru.pelraro.ui.attachmentsgallery

import android.net.Uri
import com.my.mail.R
import ru.pelraro.data.cmd.AttachRequest
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.utils.StringResolver
import ru.pelraro.utils.UriUtils

class PagerAttachPresenterImpl(
    private val view: PagerAttachPresenter.View,
    interactorFactory: InteractorFactory,
    mailId: String,
    private val stringResolver: StringResolver
) : PagerAttachPresenter {

    /**
     * The interactor is bound to the constructor's mailId, while each download call also passes
     * its own mailId.
     */
    private val interactor = interactorFactory.createPagerAttachmentInteractor(mailId)

    // Run once for the pending download when the interactor reports it finished
    private var callback: ((Map<String, AttachRequest.Result>) -> Unit)? = null

    private fun startAttachesDownload(
        attaches: Collection<AttachInformation>,
        destination: String?,
        mailId: String,
        from: String,
        callback: (Map<String, AttachRequest.Result>) -> Unit
    ) {
        // The lambda is stored before the load starts, so a completion event reported during
        // loadAllAttaches still finds it.
        this.callback = callback
        interactor.loadAllAttaches(attaches, destination, mailId, from)
    }

    override fun onShareAllClick(allAttaches: Collection<AttachInformation>, mailId: String, from: String) {
        // A null destination means no save location; the view gets each result's loadFile in the
        // map's iteration order.
        startAttachesDownload(allAttaches, null, mailId, from) { attaches ->
            view.showFiles(attaches.map { it.value.loadFile })
        }
    }

    override fun onSaveAllAttachesClick(attaches: Collection<AttachInformation>, destination: String, mailId: String, from: String) {
        startAttachesDownload(attaches, destination, mailId, from) {
            val uri = Uri.parse(destination)
            // For a content URI the message is the generic downloads string; otherwise the URI's
            // path is formatted into it.
            val message = if (UriUtils.isContentUri(uri)) {
                stringResolver.getString(R.string.files_saved_to_downloads)
            } else {
                stringResolver.format(R.string.all_attaches_saved, uri.path)
            }
            view.showToast(message)
        }
    }

    override fun onCreated() {
        interactor.messageStateChannel.observe {
            when (it) {
                is PagerAttachmentInteractor.MessageState.Ok -> view.showMessageContent(it.messageContent)
                // A failed content load puts the view back in its starting state.
                PagerAttachmentInteractor.MessageState.Error -> view.showStartingState()
            }
        }
        interactor.eventChannel.observe {
            when (it) {
               is PagerAttachmentInteractor.Event.AttachesDownloaded -> {
                   view.hideProgress()
                   callback?.invoke(it.attaches)
                   // Clearing after invoking means a later AttachesDownloaded without a new
                   // request does nothing.
                   callback = null
               }
                // Both error events hide progress but leave any pending callback in place.
                PagerAttachmentInteractor.Event.Error -> {
                    view.hideProgress()
                    view.showMessage(R.string.error_loading_all_files)
                }
                PagerAttachmentInteractor.Event.ErrorNotFound -> {
                    view.hideProgress()
                    view.showMessage(R.string.error_attach_not_found)
                }
                is PagerAttachmentInteractor.Event.LoadingAttaches -> {
                    view.showProgress(it.progress, it.totalSize, it.attachName)
                }
            }
        }
        // Requested only after both observers are attached, so the resulting state reaches an
        // observer already in place.
        interactor.loadMessageContent()
    }
}
