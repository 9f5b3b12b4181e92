/*
 * Helpers that walk a FormBody's name-value pairs by index.
 */
package ru.pelraro.network

import okhttp3.FormBody

fun FormBody.findValue(key: String): String? {
    for (i in 0 until size) {
        // Returns on the first match, so with duplicate keys the earliest value wins.
        if (name(i) == key) {
            return value(i)
        }
    }
    return null
}

/**
 * Copies every pair in order, so the builder can take more fields before rebuilding.
 */
fun FormBody.toBuilder(): FormBody.Builder {
    val builder = FormBody.Builder()
    for (i in 0 until size) {
        builder.add(name(i), value(i))
    }
    return builder
}
