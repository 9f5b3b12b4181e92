/*
 * Models each kind of meta-search result as a data class of a sealed hierarchy, so a when over
 * SearchResult can cover every kind. Fields keep the server's names, and the extra properties only
 * return those same fields under the names the screens read. Because the aliases are body
 * properties, they take no part in equals, hashCode, copy or toString. MailLetter adds a secondary
 * constructor that accepts the server-named arguments and forwards them into its primary
 * constructor.
 */
package ru.pelraro.search.metasearch.data.model

import ru.pelraro.search.metasearch.R

/**
 * One result of the meta-search, of any kind. The parsers build them under the names of the
 * server fields; the screens read some of them under their display names, given below as
 * read-only views of the same values.
 */
sealed class SearchResult {

    data class TextSuggest(val text: String, val richData: RichData?) : SearchResult()

    /**
     * display is the text shown in the row, and query is the text put into the search field when
     * the row is picked.
     */
    data class AutoCompleteSuggest(val display: String, val query: String) : SearchResult() {
        val textToDisplay: String get() = display
        val textToInsert: String get() = query
    }

    /**
     * isBeingDeleted is part of equality, so marking a row as being deleted with copy makes it
     * compare unequal to the same query as it was before.
     */
    data class History(
        val query: String,
        val isDeletable: Boolean,
        val isFromEmail: Boolean,
        val type: Type,
        val isBeingDeleted: Boolean = false
    ) : SearchResult() {
        enum class Type { SIMPLE, FROM, TO }
    }

    data class Contact(val id: String, val name: String, val email: String) : SearchResult()

    /**
     * Each hl field is the highlighted form of the plain value beside it, and auto is carried as
     * the server gives it.
     */
    data class Spellchecker(
        val value: String,
        val hlValue: String,
        val orig: String,
        val hlOrig: String,
        val auto: Boolean,
        val type: Type
    ) : SearchResult() {
        /** The corrected query, highlighted. */
        val fixedHighlighted: String get() = hlValue
        /** The query as the user typed it. */
        val origin: String get() = orig
        /**
         * The highlighted form of the query as typed.
         */
        val originHighlighted: String get() = hlOrig

        enum class Type { SUGGEST, MIX, AUTO }
    }

    data class CloudFile(
        val name: String,
        val path: String,
        val isDirectory: Boolean,
        val size: Long,
        val modificationTime: Long?,
        val isFavorite: Boolean,
        val preview: String?
    ) : SearchResult() {
        /**
         * Null when the server gives no modification time.
         */
        val updTimestamp: Long? get() = modificationTime
        val sizeBytes: Long get() = size
        /**
         * Returns isDirectory under the name the screens use.
         */
        val isDirective: Boolean get() = isDirectory
        /** Icon shown until the preview loads, or instead of it. */
        val defaultThumbnail: Int
            get() = if (isDirectory) R.drawable.superappsearch_ic_cloud_folder else R.drawable.superappsearch_ic_cloud_file
    }

    /**
     * official is the server flag behind isVerified, and pubTime is the nullable publication time
     * behind timestamp.
     */
    data class SerpSite(
        val identifier: String,
        val title: String,
        val url: String,
        val passage: String,
        val urlRedirect: String,
        val favIcon: String,
        val ogImageUrl: String?,
        val official: Boolean,
        val pubTime: Long?
    ) : SearchResult() {
        /**
         * The aliases below only return the primary fields; a new field needs both its
         * server-named property and, if the screens read it under another name, an alias here.
         */
        val id: String get() = identifier
        val content: String get() = passage
        val imageUrl: String? get() = ogImageUrl
        val favicon: String get() = favIcon
        /** The server's redirect url, through which the site is opened. */
        val navigationLink: String get() = urlRedirect
        val isVerified: Boolean get() = official
        val timestamp: Long? get() = pubTime
    }

    /**
     * A letter found by the mail search, online or in the offline index. Dates are milliseconds.
     */
    data class MailLetter(
        val id: String,
        val folderId: Int,
        val folderName: String,
        val subject: String,
        val date: Long,
        val sendDate: Long,
        val snoozeDate: Long,
        val snippet: String,
        val priority: Int,
        val threadId: String?,
        val attachmentCount: Int,
        val category: String?,
        val isUnread: Boolean,
        val isFlagged: Boolean,
        val isReplied: Boolean,
        val isForwarded: Boolean,
        val hasAttachments: Boolean,
        val isNewsletter: Boolean,
        val mailPaymentsMeta: List<String>?,
        val isBimiMessage: Boolean,
        val isBimiImportantMessage: Boolean,
        val isOfficial: Boolean,
        val isOfficialNewsletter: Boolean,
        val isPinned: Boolean,
        val rfcFrom: List<Correspondent>,
        val rfcTo: List<Correspondent>
    ) : SearchResult() {

        /** Built from the online search answer, whose fields carry the server names. */
        constructor(
            id: String,
            folder: Int,
            folderName: String,
            subject: String,
            date: Long,
            sendDate: Long,
            snoozeDate: Long,
            searchSnippet: String,
            priority: Int,
            threadId: String?,
            attachmentsCount: Int,
            transactionCategory: String?,
            isUnread: Boolean,
            isFlagged: Boolean,
            isReply: Boolean,
            isForward: Boolean,
            isAttach: Boolean,
            isNewsletter: Boolean,
            isBimiMsg: Boolean,
            isBimiImportantMsg: Boolean,
            isOfficial: Boolean,
            isOfficialNewsletter: Boolean,
            isPinned: Boolean,
            meta: List<String>?,
            from: List<Correspondent>,
            to: List<Correspondent>,
        ) : this(
            id, folder, folderName, subject, date, sendDate, snoozeDate, searchSnippet, priority, threadId,
            attachmentsCount, transactionCategory, isUnread, isFlagged, isReply, isForward, isAttach, isNewsletter,
            meta, isBimiMsg, isBimiImportantMsg, isOfficial, isOfficialNewsletter, isPinned, from, to
        )

        /** Senders first, then recipients. */
        val correspondents: List<Correspondent> get() = rfcFrom + rfcTo
        val subtitle: String get() = subject
        val message: String get() = snippet
        /**
         * This is the folder's name as text, not the numeric folderId, even though the secondary
         * constructor takes that number as a parameter named folder.
         */
        val folder: String get() = folderName
        val hasAttach: Boolean get() = hasAttachments

        /**
         * A sender or recipient; address is the same value as email.
         */
        data class Correspondent(val name: String, val email: String) {
            val address: String get() = email
        }
    }
}
