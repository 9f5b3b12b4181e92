/*
 * Turns a mail search JSON response into a list of SearchResult.MailLetter models. parse first
 * decodes the optional "found.folders" array into MailFolderDto values, used only to look up
 * folder names. It then decodes each object in "messages" into a MailLetterDto and maps it field
 * by field, with toCorrespondents converting the sender and recipient lists. The class holds no
 * state between calls.
 */
package ru.pelraro.search.metasearch.data.parser

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.search.metasearch.data.dto.MailFolderDto
import ru.pelraro.search.metasearch.data.dto.MailLetterDto
import ru.pelraro.search.metasearch.data.model.SearchResult

class MailParser : ResultParser<SearchResult.MailLetter>() {

    /**
     * Keeps the input order; an empty list gives an empty list.
     */
    private fun toCorrespondents(correspondents: List<MailLetterDto.Correspondents.Correspondent>): List<SearchResult.MailLetter.Correspondent> {
        return correspondents.map {
            SearchResult.MailLetter.Correspondent(
                name = it.name,
                email = it.email,
            )
        }
    }

    @Throws(JSONException::class)
    override fun parse(result: JSONObject): List<SearchResult.MailLetter>? {
        val found = result.optJSONObject("found")
        val foldersArray = found?.optJSONArray("folders")

        // Null when "found" or its "folders" array is absent; every letter then gets an empty
        // folderName.
        val folders: List<MailFolderDto>? = if (found != null && foldersArray != null) {
            (0 until foldersArray.length()).map { foldersArray.getJSONObject(it) }.map { item ->
                Json { ignoreUnknownKeys = true }.decodeFromString<MailFolderDto>(item.toString())
            }
        } else {
            null
        }

        val messagesArray = result.optJSONArray("messages")
        // Returns null when "messages" is absent and an empty list when it is empty.
        return messagesArray?.let { array -> (0 until array.length()).map { array.getJSONObject(it) } }?.map { item ->
            val message = Json { ignoreUnknownKeys = true }.decodeFromString<MailLetterDto>(item.toString())
            // Dates come in seconds, the model keeps milliseconds
            val converter = 1000L

            // Each timestamp is multiplied by 1000, so a date of 1500 becomes 1500000.
            SearchResult.MailLetter(
                id = message.id,
                folder = message.folder,
                folderName = folders?.find { it.id == message.folder }?.name.orEmpty(),
                subject = message.subject,
                date = message.date * converter,
                sendDate = message.sendDate * converter,
                snoozeDate = message.snoozeDate * converter,
                searchSnippet = message.searchSnippet.value,
                priority = message.priority,
                threadId = message.threadId,
                attachmentsCount = message.attachmentsCount,
                transactionCategory = message.transactionCategory,
                isUnread = message.flags.isUnread,
                isFlagged = message.flags.isFlagged,
                isReply = message.flags.isReply,
                isForward = message.flags.isForward,
                isAttach = message.flags.isAttach,
                isNewsletter = message.flags.isNewsletter,
                isBimiMsg = message.flags.isBimiMsg,
                isBimiImportantMsg = message.flags.isBimiImportantMsg,
                isOfficial = message.flags.isOfficial,
                isOfficialNewsletter = message.flags.isOfficialNewsletter,
                isPinned = message.flags.isPinned,
                meta = message.meta?.map { it.type },
                from = toCorrespondents(message.correspondents.from),
                to = toCorrespondents(message.correspondents.to),
            )
        }
    }
}
