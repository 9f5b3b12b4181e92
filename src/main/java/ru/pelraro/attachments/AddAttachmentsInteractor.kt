package ru.pelraro.attachments

import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.march.channel.DataChannel

/**
 * Интерактор для работы с аттачами
 */
interface AddAttachmentsInteractor {

    /**
     * Файлы, добавленные в аттач
     */
    val channel: DataChannel<List<MailAttacheEntry>>

    /**
     * Добавляем файлы в аттач
     */
    fun addFiles(files: List<MailAttacheEntry>)
}
