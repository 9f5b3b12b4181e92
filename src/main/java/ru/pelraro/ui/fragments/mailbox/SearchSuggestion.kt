package ru.pelraro.ui.fragments.mailbox

/**
 * One server search suggestion: the text to search for and its weight (higher ranks first).
 */
data class SearchSuggestion(val text: String, val weight: Int)
