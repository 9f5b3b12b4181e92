/*
 * Describes one letter from a mail search response as kotlinx.serialization data classes, with
 * nested types for flags, the highlighted snippet and subject, correspondents and meta entries.
 * Decoding fills the whole tree in one pass. Properties with a default may be missing from the
 * input and then take that default, while properties without one are expected in the input.
 */
package ru.pelraro.search.metasearch.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class MailLetterDto(
    val id: String,
    val subject: String,
    val date: Long,
    @SerialName("send_date") val sendDate: Long = 0,
    @SerialName("snooze_date") val snoozeDate: Long = 0,
    val priority: Int = 0,
    @SerialName("thread_id") val threadId: String? = null,
    @SerialName("transaction_category") val transactionCategory: String? = null,
    @SerialName("attachments_count") val attachmentsCount: Int = 0,
    val folder: Int,
    val flags: MailLetterFlags,
    @SerialName("search_snippet") val searchSnippet: SearchSnippet,
    @SerialName("search_subject") val searchSubject: SearchSubject?,
    val correspondents: Correspondents,
    val meta: List<Meta>? = null
) {
    /**
     * Wire keys drop the is prefix, and the last four flags default to false, so input lacking
     * them still decodes.
     */
    @Serializable
    internal data class MailLetterFlags(
        @SerialName("pinned") val isPinned: Boolean,
        @SerialName("spf") val isSpf: Boolean,
        @SerialName("unread") val isUnread: Boolean,
        @SerialName("flagged") val isFlagged: Boolean,
        @SerialName("reply") val isReply: Boolean,
        @SerialName("forward") val isForward: Boolean,
        @SerialName("attach") val isAttach: Boolean,
        @SerialName("wasnt_sent") val wasNotSent: Boolean,
        @SerialName("newsletter") val isNewsletter: Boolean,
        @SerialName("show_personal") val isShowPersonal: Boolean,
        @SerialName("bimi_msg") val isBimiMsg: Boolean = false,
        @SerialName("bimi_important_msg") val isBimiImportantMsg: Boolean = false,
        @SerialName("official") val isOfficial: Boolean = false,
        @SerialName("official_newsletter") val isOfficialNewsletter: Boolean = false
    )

    /**
     * The wire key color is read into highlight, and its nested integer lists are kept as given.
     */
    @Serializable
    internal data class SearchSnippet(
        val value: String,
        @SerialName("color") val highlight: List<List<Int>>
    )

    @Serializable
    internal data class SearchSubject(
        @SerialName("color") val highlight: List<List<Int>>
    )

    @Serializable
    internal data class Correspondents(
        val from: List<Correspondent>,
        val to: List<Correspondent>
    ) {
        @Serializable
        internal data class Correspondent(
            val name: String,
            val email: String
        )
    }

    @Serializable
    internal data class Meta(
        @SerialName("@type") val type: String
    )
}
