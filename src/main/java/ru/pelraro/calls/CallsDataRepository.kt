/*
 * Nests two data classes; their private fields still feed equals, hashCode and toString.
 */
package ru.pelraro.calls

interface CallsDataRepository {
    data class NewMailInfo(
        private val body: String
    )

    data class AccountInfo(
        private val email: String,
        private val fullName: String
    )
}
