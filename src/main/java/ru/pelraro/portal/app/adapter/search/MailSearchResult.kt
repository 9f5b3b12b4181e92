/*
 * Mutable holder for one mail search result: message text and metadata, its place within a block
 * of results, read, flag and attachment flags, and timestamps. Only transactionCategory and meta
 * may be null.
 */
package ru.pelraro.portal.app.adapter.search

data class MailSearchResult(
    var id: String,
    var title: String,
    var subtitle: String,
    var message: String,
    var folder: String,
    var highlightedText: String,
    var date: String,
    var timestamp: Long,
    var image: String,
    var posInBlock: Int,
    var blockPosition: Int,
    var isSuggest: Boolean,
    var isUnread: Boolean,
    var isFlagged: Boolean,
    var hasAttach: Boolean,
    var hasDivider: Boolean,
    var sendDate: Long,
    var snoozeDate: Long,
    var transactionCategory: String?,
    var meta: List<Any>?
)
