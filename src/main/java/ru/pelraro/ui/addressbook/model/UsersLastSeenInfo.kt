/*
 * Pairs a map of string-keyed LastSeenInfo entries with a list of emails to refresh; equality and
 * hashing compare both collections by content, so map entry order is irrelevant while list order
 * matters.
 */
package ru.pelraro.ui.addressbook.model

class UsersLastSeenInfo(
        val usersInfo: Map<String, LastSeenInfo>,
        val emailsForRefresh: List<String> = mutableListOf(),
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UsersLastSeenInfo) return false

        if (usersInfo != other.usersInfo) return false
        if (emailsForRefresh != other.emailsForRefresh) return false

        return true
    }

    override fun hashCode(): Int {
        var result = usersInfo.hashCode()
        result = 31 * result + emailsForRefresh.hashCode()
        return result
    }

    override fun toString(): String {
        return "UsersLastSeenInfo(usersInfo=$usersInfo, emailsForRefresh=$emailsForRefresh)"
    }
}
