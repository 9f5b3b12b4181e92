/*
 * Filter kinds for mail search; each maps to a title, a factory and an analytics event.
 */
package ru.pelraro.ui.fragments.mailbox

enum class SearchType {
    TEXT,
    FROM,
    TO,
    SUBJECT
}
