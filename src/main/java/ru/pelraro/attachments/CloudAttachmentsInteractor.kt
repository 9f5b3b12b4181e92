package ru.pelraro.attachments

import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.march.channel.DataChannel

/**
 * Интерактор для работы с аттачами из облака
 */
interface CloudAttachmentsInteractor {

    /**
     * Файлы, добавленные в аттач
     */
    val channel: DataChannel<List<MailAttacheEntry>>

    /**
     * Добавляет файлы в аттач
     */
    fun adaptAttachments(tag: String?)
}
