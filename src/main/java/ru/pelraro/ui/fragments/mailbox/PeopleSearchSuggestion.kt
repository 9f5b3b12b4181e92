package ru.pelraro.ui.fragments.mailbox

/**
 * One person suggested while typing a search: the contact's names and email. [searchKey] is the
 * lowercased name key (set by the suggestion command) that the typed text is matched against.
 */
data class PeopleSearchSuggestion(
    val firstName: String,
    val lastName: String,
    val email: String
) {

    var searchKey: String = ""

    val name: String
        get() = listOf(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")

    /**
     * What the typed query is looked up in: the name key and the email, lowercased.
     */
    val searchText: String
        get() = searchKey + email.lowercase()

    /**
     * AutoCompleteTextView puts this text into the search field when the person is chosen; the
     * search then runs by sender.
     */
    override fun toString(): String = email
}
