/*
 * Immutable value holding a language's integer id, full text and short text.
 */
package ru.pelraro.ui.fragments.mailbox.translate

data class LanguageData(
    val id: Int,
    val text: String,
    val shortText: String,
)
