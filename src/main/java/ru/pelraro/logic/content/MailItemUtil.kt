package ru.pelraro.logic.content

import android.text.TextUtils

import org.json.JSONArray

val JSONArray.isEmptyArray: Boolean
    get() = length() == 0

/**
 * Null, empty, or the exact text "[]" counts as empty.
 */
fun isEmptyMeta(meta: String?): Boolean {
    return TextUtils.isEmpty(meta) || meta == "[]"
}


fun isNotEmptyMeta(meta: String?): Boolean {
    return !isEmptyMeta(meta)
}
