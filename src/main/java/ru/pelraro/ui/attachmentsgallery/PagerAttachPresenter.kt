package ru.pelraro.ui.attachmentsgallery

import java.io.File
import java.util.concurrent.Future
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation

interface PagerAttachPresenter {
    interface View {
        fun showStartingState()

        /**
         * The list may be null, and each future may yield a null file.
         */
        fun showFiles(files: MutableList<Future<File?>>?)

        fun showProgress(progress: Long, totalSize: Long, attachName: String)

        fun hideProgress()

        fun showMessage(messageRes: Int)

        fun showToast(message: String)

        fun showMessageContent(message: MailMessageContent)
    }

    /**
     * Null elements are allowed in the collection.
     */
    fun saveAllAttaches(allAttaches: Collection<AttachInformation?>,
                        mailId: String,
                        from: String)

    /**
     * Same as saveAllAttaches but takes an explicit destination string.
     */
    fun saveAttachesTo(attaches: Collection<AttachInformation?>,
                       destination: String,
                       mailId: String,
                       from: String)

    fun cancelSaving()
}
