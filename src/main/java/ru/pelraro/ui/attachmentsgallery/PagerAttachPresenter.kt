package ru.pelraro.ui.attachmentsgallery

import java.io.File
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation

interface PagerAttachPresenter {
    interface View {
        fun showStartingState()

        fun showFiles(files: List<File>)

        fun showProgress(progress: Long, totalSize: Long, attachName: String)

        fun hideProgress()

        fun showMessage(messageRes: Int)

        fun showToast(message: String)

        fun showMessageContent(message: MailMessageContent)
    }

    /**
     * Loads all the given attachments and hands the loaded files to the view for sharing.
     */
    fun onShareAllClick(allAttaches: Collection<AttachInformation>,
                        mailId: String,
                        from: String)

    /**
     * Saves all the given attachments to the destination (a path or content URI string).
     */
    fun onSaveAllAttachesClick(attaches: Collection<AttachInformation>,
                               destination: String,
                               mailId: String,
                               from: String)

    /**
     * Starts observing the interactor and loads the message content.
     */
    fun onCreated()
}
