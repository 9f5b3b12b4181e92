/*
 * Lists the keys under which a search hit's values are stored, each with flags for snippet return,
 * full-text search, grep and value return. MailSearchDtoMapper reads each value by fieldName, so
 * changing a key changes which map entry is read.
 */
package ru.pelraro.portal.kit.search.offline.mapping

/**
 * returnValue defaults to true and no entry overrides it, while the other three flags default to
 * false.
 */
internal enum class MailMessageField(
    val fieldName: String,
    val returnSnippet: Boolean = false,
    val useFts: Boolean = false,
    val useGrep: Boolean = false,
    val returnValue: Boolean = true
) {
    ID(fieldName = "_id", useFts = false),

    /**
     * MailSearchDtoMapper never reads ACCOUNT; the account reaches MailMessage through
     * toMailMessage's argument instead.
     */
    ACCOUNT(fieldName = "account", useFts = true),
    FOLDER(fieldName = "mFolder", useFts = false),

    DATE(fieldName = "date", useFts = false),

    /**
     * THEME and SNIPPET are the only entries with returnSnippet set.
     */
    THEME(fieldName = "theme", returnSnippet = true, useFts = true, useGrep = true),

    SEND_DATE(fieldName = "send_date", useFts = false),

    SNIPPET(fieldName = "snippet", returnSnippet = true, useFts = true, useGrep = true),

    SNOOZE_DATE(fieldName = "snooze_date", useFts = false),

    PRIORITY(fieldName = "priority", useFts = false),
    THREAD(fieldName = "mail_thread_id", useFts = false),
    ATTACHMENTS_COUNT(fieldName = "attachments_count", useFts = false),
    CATEGORY(fieldName = "transaction_category", useFts = true),

    IS_UNREAD(fieldName = "is_new", useFts = false),
    IS_FLAGGED(fieldName = "is_flagged", useFts = false),
    IS_PINNED(fieldName = "is_pinned", useFts = false),

    IS_REPLY(fieldName = "is_replied", useFts = false),
    IS_FORWARD(fieldName = "is_forwarded", useFts = false),
    HAS_ATTACH(fieldName = "has_attach", useFts = false),
    IS_NEWSLETTER(fieldName = "is_newsletter", useFts = false),
    META(fieldName = "meta_mail_payments", useFts = false),

    /**
     * FROM and TO are read as raw RFC 822 strings and tokenized into correspondents by the DTO
     * mapper.
     */
    FROM(fieldName = "from_full", useFts = false),
    TO(fieldName = "to_full", useFts = false),

    IS_BIMI_MSG(fieldName = "is_bimi_msg", useFts = false),
    IS_BIMI_IMPORTANT_MSG(fieldName = "is_bimi_important_msg", useFts = false),
    IS_OFFICIAL(fieldName = "is_official", useFts = false),
    IS_OFFICIAL_NEWSLETTER(fieldName = "is_official_newsletter", useFts = false),

    /**
     * The three index keys are flagged for full-text search and grep but are never read by
     * MailSearchDtoMapper.
     */
    FROM_INDEX(fieldName = "from_full_index", useFts = true, useGrep = true),
    TO_INDEX(fieldName = "to_full_index", useFts = true, useGrep = true),
    THEME_INDEX(fieldName = "theme_index", useFts = true, useGrep = true)
}
