/*
 * Holds one user's last-seen data with value-style equality over all five fields, so two instances
 * are equal only when every field matches, including the private statusId and the timestamp.
 */
package ru.pelraro.ui.addressbook.model

class LastSeenInfo(
        val email: String,
        val status: String = "",
        private val statusId: String = "",
        val client: LastSeenClient? = null,
        val lastUpdateTimeInMs: Long) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LastSeenInfo) return false

        if (email != other.email) return false
        if (status != other.status) return false
        if (statusId != other.statusId) return false
        if (client != other.client) return false
        if (lastUpdateTimeInMs != other.lastUpdateTimeInMs) return false

        return true
    }

    /**
     * Folds the same fields that equals checks using the usual 31 multiplier; a null client
     * contributes 0, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        var result = email.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + statusId.hashCode()
        result = 31 * result + (client?.hashCode() ?: 0)
        result = 31 * result + lastUpdateTimeInMs.hashCode()
        return result
    }

    override fun toString(): String {
        return "LastSeenInfo(email=$email, status=$status, statusId=$statusId, client=$client, lastUpdateTimeInMs=$lastUpdateTimeInMs)"
    }
}
