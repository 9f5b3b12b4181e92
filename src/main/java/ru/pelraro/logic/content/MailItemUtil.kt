package ru.pelraro.logic.content

/**
 * True when a meta string of a mail item holds nothing: null, blank, or an empty JSON array or
 * object.
 */
fun isEmptyMeta(meta: String?): Boolean {
    val text = meta?.trim().orEmpty()
    return text.isEmpty() || text == "[]" || text == "{}" || text == "null"
}
