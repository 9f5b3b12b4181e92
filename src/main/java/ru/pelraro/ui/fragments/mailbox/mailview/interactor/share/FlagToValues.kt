/*
 * Maps the string names of message flags to small predicates that each read one boolean property
 * of a MailMessageContent. MailFlagsValidator looks up a condition flag by its name here and
 * compares the predicate's answer with the value the condition expects. Lookup is by exact,
 * case-sensitive key, so a name spelled differently from these keys gets null from the map and its
 * predicate is never run.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor.share

import ru.pelraro.data.entities.MailMessageContent

/**
 * Built once at file load as a mutable HashMap with nineteen entries, each an anonymous
 * FlagToValue; for example the key "pinned" evaluates content.isPinned, so a pinned message
 * answers true for that name.
 */
private val flagToValues = hashMapOf(
    "unread" to object : FlagToValue {
        override fun isFlagged(content: MailMessageContent): Boolean = content.isUnread
    },
    "reply" to object : FlagToValue {
        override fun isFlagged(content: MailMessageContent): Boolean = content.isReplied
    },
    "forward" to object : FlagToValue {
        override fun isFlagged(content: MailMessageContent): Boolean = content.isForwarded
    },
    "flagged" to object : FlagToValue {
        override fun isFlagged(content: MailMessageContent): Boolean = content.isFlagged
    },
    "smart_reply" to object : FlagToValue {
        override fun isFlagged(content: MailMessageContent): Boolean = content.isSmartReply
    },
    "smart_reply_stage" to object : FlagToValue {
        override fun isFlagged(content: MailMessageContent): Boolean = content.isSmartReplyStage
    },
    "newsletter" to object : FlagToValue {
        override fun isFlagged(content: MailMessageContent): Boolean = content.isNewsletter
    },
    "maybe_phishing" to object : FlagToValue {
        override fun isFlagged(content: MailMessageContent): Boolean = content.isMaybePhishing
    },
    "bimi_msg" to object : FlagToValue {
        override fun isFlagged(content: MailMessageContent): Boolean = content.isBimiMessage
    },
    "bimi_important_msg" to object : FlagToValue {
        override fun isFlagged(content: MailMessageContent): Boolean = content.isBimiImportantMessage
    },
    "official" to object : FlagToValue {
        override fun isFlagged(content: MailMessageContent): Boolean = content.isOfficial
    },
    "official_newsletter" to object : FlagToValue {
        override fun isFlagged(content: MailMessageContent): Boolean = content.isOfficialNewsletter
    },
    "in_english" to object : FlagToValue {
        override fun isFlagged(content: MailMessageContent): Boolean = content.isEnglish
    },
    "is_relevant" to object : FlagToValue {
        override fun isFlagged(content: MailMessageContent): Boolean = content.isRelevant
    },
    "pinned" to object : FlagToValue {
        override fun isFlagged(content: MailMessageContent): Boolean = content.isPinned
    },
    "external_links_warning" to object : FlagToValue {
        // The one entry that calls a method on the content instead of reading a property.
        override fun isFlagged(content: MailMessageContent): Boolean = content.hasExternalLinkWarning()
    },
    "sender_has_emojis" to object : FlagToValue {
        override fun isFlagged(content: MailMessageContent): Boolean = content.isSenderHasEmojis
    },
    "subject_has_emojis" to object : FlagToValue {
        override fun isFlagged(content: MailMessageContent): Boolean = content.isSubjectHasEmojis
    },
    "snippet_has_emojis" to object : FlagToValue {
        override fun isFlagged(content: MailMessageContent): Boolean = content.isSnippetHasEmojis
    }
)

/**
 * Hands out this same map instance, typed as HashMap<String, FlagToValue>, so entries put into it
 * through the result are seen by every later lookup, including the validator's.
 */
fun getFlagToValues() = flagToValues
