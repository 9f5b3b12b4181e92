package ru.pelraro.clipboard.config

/**
 * The "create letter" clipboard action: its id, the pattern an email in the copied text must
 * match, and the characters stripped from the text first.
 */
data class CreateMailByClipboardConfig(
    val actionId: String,
    val emailRegex: String,
    val specialCharactersToRemove: List<String>,
)
