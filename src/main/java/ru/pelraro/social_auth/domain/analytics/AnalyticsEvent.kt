/*
 * Sealed base for analytics events: the sent name is the prefix plus the name, with one underscore
 * between them, and parameters are optional.
 */
package ru.pelraro.social_auth.domain.analytics

sealed class AnalyticsEvent(
    name: String,
    prefix: String,
    val params: Map<String, Any?>?
) {

    val fullName = "${withTrailingUnderscore(prefix)}${name}"

    companion object {

        fun withTrailingUnderscore(prefix: String): String {
            // For example, "a" becomes "a_", while "a_" and an empty prefix stay as they are.
            return if (prefix.isEmpty() || prefix.endsWith("_")) {
                prefix
            } else {
                "${prefix}_"
            }
        }
    }
}
