/*
 * Pairs a description with a nested action that holds a name and a URL, both as immutable data
 * values.
 */
package ru.pelraro.logic.content

data class MailGoToActionMeta(
    val description: String,
    val potentialAction: PotentialAction
) {
    companion object;

    data class PotentialAction(
        val name: String,
        val url: String
    ) {
        companion object
    }
}
