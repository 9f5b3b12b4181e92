/*
 * Starts attachment downloads for a message and turns their progress and outcome into effects
 * pushed onto the shared effect flow. saveAttaches runs inside the accessor's access scope, hands
 * the attachments to DataManager together with a progress listener and a completion callback, then
 * posts StartLoading with the returned task and the total size. When attachment headers arrive,
 * deliverResult picks one effect from the requested result type and the downloaded files.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import android.net.Uri
import java.io.File
import ru.pelraro.data.cmd.AttachRequest
import ru.pelraro.data.cmd.server.AttachesDownloadCmd
import ru.pelraro.data.entities.Attach
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.mailbox.cmd.ProgressListener
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AttachmentsInteractor

/**
 * All output goes through the single effect flow, so each later assignment replaces the earlier
 * value seen by collectors.
 */
internal class AttachSavingController(
    private val effect: MutableEventFlow<AttachmentsInteractor.Effect>,
    private val dataManager: DataManager,
    private val accessor: InteractorAccessInvoker
) {
    /**
     * from and msgId are passed to DataManager in the order from, msgId, not in the parameter
     * order here.
     */
    fun saveAttaches(
        attaches: Collection<AttachInformation>,
        msgId: String,
        from: String,
        destination: Uri?,
        mimeType: String?,
        resultHandlingType: AttachmentsInteractor.AttachLoadingResultType
    ) {
        // The whole request, including the StartLoading effect, only happens when the accessor
        // runs this block.
        accessor.runWithAccess {
            // The progress listener ignores null holders, and a null completion call produces no
            // effect at all.
            val task = dataManager.uploadAttachments(
                attaches,
                from,
                msgId,
                destination,
                ProgressListener<AttachesDownloadCmd.ProgressHolder> { progressHolder ->
                    progressHolder?.also { effect.value = AttachmentsInteractor.Effect.LoadingStateChanged(it) }
                },
                { call ->
                    call?.call(object : DataManager.LoadAttachListener {
                        override fun onAttachLoaded() {
                            effect.value = AttachmentsInteractor.Effect.LoadingError
                        }

                        override fun onError() {
                            effect.value = AttachmentsInteractor.Effect.LoadingError
                        }

                        // Keys are kept and each value is cast to AttachRequest.Result to take its
                        // loadFile, so a value of any other type throws ClassCastException here.
                        override fun onAttachHeadersLoaded(attaches: Map<*, *>) {
                            deliverResult(resultHandlingType, destination, attaches.mapValues { (it.value as AttachRequest.Result).loadFile }, mimeType)
                        }
                    })
                }
            )
            // Posted after uploadAttachments has returned the task, with the summed size of all
            // requested attachments converted to Int.
            effect.value = AttachmentsInteractor.Effect.StartLoading(task, Attach.calcTotalAttachesSize(attaches).toInt())
        }
    }

    /**
     * Maps the requested result type to one effect; destination and mimeType pass straight through
     * from saveAttaches.
     */
    private fun deliverResult(
        attachLoadingResultType: AttachmentsInteractor.AttachLoadingResultType,
        destination: Uri?,
        attaches: Map<*, File>,
        mimeType: String?
    ) {
        when (attachLoadingResultType) {
            AttachmentsInteractor.AttachLoadingResultType.SHOW_MESSAGE_FOR_MULTIPLE_FILES -> {
                // With a null destination this case posts nothing, so no completion effect follows
                // the download.
                if (destination != null) {
                    effect.value = AttachmentsInteractor.Effect.MessageInfoPrepared(destination)
                }
            }
            AttachmentsInteractor.AttachLoadingResultType.SHARE_ONE_FILE -> {
                effect.value = AttachmentsInteractor.Effect.FileForSharingPrepared(attaches.firstFile(), mimeType)
            }
            AttachmentsInteractor.AttachLoadingResultType.SHARE_ALL_FILES -> {
                // Shares every downloaded file in the map's iteration order.
                effect.value = AttachmentsInteractor.Effect.AllFilesForSharingPrepared(attaches.values.toList())
            }
            AttachmentsInteractor.AttachLoadingResultType.OPEN_ONE_FILE -> {
                effect.value = AttachmentsInteractor.Effect.FileForOpeningPrepared(attaches.firstFile(), mimeType)
            }
            AttachmentsInteractor.AttachLoadingResultType.NONE -> {
                effect.value = AttachmentsInteractor.Effect.Loaded
            }
            else -> {
            }
        }
    }

    /**
     * Takes the first value in iteration order and throws NoSuchElementException on an empty map,
     * so the single-file cases need at least one loaded file.
     */
    private fun Map<*, File>.firstFile(): File {
        return values.iterator().next()
    }
}
