package ru.pelraro.ui.fragments.mailbox

/**
 * Where a search query came from; alias is the name analytics reports for it.
 */
enum class QuerySource(val alias: String) {
    USER("user"),
    PEOPLE_SUGGESTION("people_suggestion"),
    HISTORY("history"),
    MAIL_SUGGESTION("mail_suggestion")
}
