/*
 * Turns one search hit, given as a map from field key to string, into a SearchResult.MailLetter.
 * Typed getters look up each MailMessageField key and either parse its value or throw a
 * FieldMappingException subclass: FieldNotFoundException for an absent required key, and
 * FieldInvalidFormatException when parsing fails. Folder names come from the FolderCache passed
 * in. The class holds no state, so one instance can map many hits.
 */
package ru.pelraro.portal.kit.search.offline.mapping

import org.json.JSONArray
import org.json.JSONException
import ru.pelraro.logic.content.MailPriority
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.utils.rfc822.Rfc822Tokenizer

internal class MailSearchDtoMapper {

    /**
     * Only the exact string "1" counts as true, so "true", "0" or any other present value gives
     * false, and a missing key throws.
     */
    private fun getBooleanField(fieldValues: Map<String, String>, key: MailMessageField): Boolean {
        val value = fieldValues[key.fieldName] ?: throw FieldNotFoundException(key.fieldName)
        return value == "1"
    }

    /**
     * Each RFC 822 token becomes one correspondent with the token's name and address.
     */
    private fun parseCorrespondents(correspondentString: String) = correspondentString.let(Rfc822Tokenizer::tokenize)
        .map { SearchResult.MailLetter.Correspondent(it.getName(), it.getAddress()) }

    /**
     * Unlike getLongField, a missing key throws here, and a value such as "12a" is rethrown as
     * FieldInvalidFormatException with the value in the message.
     */
    private fun getIntField(fieldValues: Map<String, String>, key: MailMessageField): Int {
        val value = fieldValues[key.fieldName] ?: throw FieldNotFoundException(key.fieldName)
        return try {
            value.toInt()
        } catch (e: NumberFormatException) {
            throw FieldInvalidFormatException("Field ${key.fieldName}; value='$value'", e)
        }
    }

    // A missing value is read as -1 instead of failing
    private fun getLongField(fieldValues: Map<String, String>, key: MailMessageField): Long {
        // A missing DATE therefore reaches toMailMessage as Date(-1), one millisecond before the
        // epoch.
        val value = fieldValues[key.fieldName] ?: "-1"
        return try {
            value.toLong()
        } catch (e: NumberFormatException) {
            throw FieldInvalidFormatException("Field ${key.fieldName}; value='$value'", e)
        }
    }

    /**
     * Expects a JSON array, where for example ["a","b"] gives [a, b]; malformed JSON is rethrown
     * as FieldInvalidFormatException.
     */
    private fun parseMeta(meta: String): MutableList<String> {
        try {
            val json = JSONArray(meta)
            return ArrayList<String>(json.length()).apply {
                for (i in 0 until json.length()) {
                    add(json.getString(i))
                }
            }
        } catch (e: JSONException) {
            throw FieldInvalidFormatException("Parse meta error: value='$meta'", e)
        }
    }

    /**
     * The stored value must be a MailPriority constant name, which is mapped to the parser's
     * integer. An unknown name makes valueOf throw IllegalArgumentException, which is rewrapped as
     * FieldInvalidFormatException.
     */
    private fun getPriorityField(fieldValues: Map<String, String>, key: MailMessageField): Int {
        val priority = fieldValues[key.fieldName] ?: throw FieldNotFoundException(key.fieldName)
        return try {
            MailPriority.valueOf(priority).let { MailPriority.Parser().toValue(it) }
        } catch (e: IllegalArgumentException) {
            throw FieldInvalidFormatException("Field ${key.fieldName}; value='$priority'", e)
        }
    }

    private fun getStringField(fieldValues: Map<String, String>, key: MailMessageField): String {
        return fieldValues[key.fieldName] ?: throw FieldNotFoundException(key.fieldName)
    }

    /**
     * Arguments are evaluated in order, so the first failing field decides which exception
     * surfaces. FOLDER is parsed twice, once for the id and once for the name lookup. THREAD and
     * CATEGORY may be null, and the three dates default to -1. Every other field is required.
     */
    fun toMailLetter(fieldValues: Map<String, String>, folderNamesCache: FolderCache) = SearchResult.MailLetter(
        id = getStringField(fieldValues, MailMessageField.ID),
        folderId = getIntField(fieldValues, MailMessageField.FOLDER),
        folderName = folderNamesCache.getFolderName(getIntField(fieldValues, MailMessageField.FOLDER)),
        subject = getStringField(fieldValues, MailMessageField.THEME),

        date = getLongField(fieldValues, MailMessageField.DATE),
        sendDate = getLongField(fieldValues, MailMessageField.SEND_DATE),
        snoozeDate = getLongField(fieldValues, MailMessageField.SNOOZE_DATE),
        snippet = getStringField(fieldValues, MailMessageField.SNIPPET),
        priority = getPriorityField(fieldValues, MailMessageField.PRIORITY),
        threadId = fieldValues[MailMessageField.THREAD.fieldName],
        attachmentCount = getIntField(fieldValues, MailMessageField.ATTACHMENTS_COUNT),
        category = fieldValues[MailMessageField.CATEGORY.fieldName],
        isUnread = getBooleanField(fieldValues, MailMessageField.IS_UNREAD),
        isFlagged = getBooleanField(fieldValues, MailMessageField.IS_FLAGGED),
        isReplied = getBooleanField(fieldValues, MailMessageField.IS_REPLY),
        isForwarded = getBooleanField(fieldValues, MailMessageField.IS_FORWARD),
        hasAttachments = getBooleanField(fieldValues, MailMessageField.HAS_ATTACH),
        isNewsletter = getBooleanField(fieldValues, MailMessageField.IS_NEWSLETTER),
        mailPaymentsMeta = getStringField(fieldValues, MailMessageField.META).let(::parseMeta),
        isBimiMessage = getBooleanField(fieldValues, MailMessageField.IS_BIMI_MSG),
        isBimiImportantMessage = getBooleanField(fieldValues, MailMessageField.IS_BIMI_IMPORTANT_MSG),
        isOfficial = getBooleanField(fieldValues, MailMessageField.IS_OFFICIAL),
        isOfficialNewsletter = getBooleanField(fieldValues, MailMessageField.IS_OFFICIAL_NEWSLETTER),
        isPinned = getBooleanField(fieldValues, MailMessageField.IS_PINNED),
        rfcFrom = getStringField(fieldValues, MailMessageField.FROM).let(::parseCorrespondents),
        rfcTo = getStringField(fieldValues, MailMessageField.TO).let(::parseCorrespondents)
    )

    /**
     * Reads only the ID, throwing FieldNotFoundException when the key is absent.
     */
    fun getId(fieldValues: Map<String, String>): String = getStringField(fieldValues, MailMessageField.ID)

    companion object
}
