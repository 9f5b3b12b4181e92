/*
 * Display-oriented subset of last-seen data that compares and hashes only email, status and
 * client, so a timestamp or status id never affects equality here.
 */
package ru.pelraro.ui.addressbook.model

class LastSeenViewState(
        val email: String,
        val status: String = "",
        val client: LastSeenClient? = null
                       ) {

    /**
     * True only when email and status are both non-empty and a client is set, so an instance built
     * with the default status and client reports false.
     */
    val isComplete get() = email.isNotEmpty() && status.isNotEmpty() && client != null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LastSeenViewState) return false

        if (email != other.email) return false
        if (status != other.status) return false
        if (client != other.client) return false

        return true
    }

    override fun hashCode(): Int {
        var result = email.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (client?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LastSeenViewState(email=$email, status=$status, client=$client)"
    }
}
