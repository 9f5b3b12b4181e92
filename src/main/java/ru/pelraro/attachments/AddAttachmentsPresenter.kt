package ru.pelraro.attachments

import android.content.Intent
import ru.pelraro.logic.content.MailAttacheEntry

/**
 * Contract between the attachment-adding screen and its logic. All sources end in
 * View.showAttaches.
 */
interface AddAttachmentsPresenter {

    interface View {

        /**
         * Отображение списка файлов во вьюхе
         */
        fun showAttaches(attaches: List<MailAttacheEntry>)
    }

    /**
     * Файлы выбраны на устройстве
     */
    fun onFilesSelected(files: List<MailAttacheEntry>)

    /**
     * Файлы переданы дропом
     */
    fun onFilesDropped(files: List<MailAttacheEntry>)

    /**
     * Файлы приходят шарингом
     */
    fun onIntentReceived(data: Intent)

    /**
     * Файлы выбраны в облаке
     */
    fun onCloudTagSelected(tag: String?)
}
