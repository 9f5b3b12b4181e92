/*
 * Turns a JSON array of strings into a list lowercased with Locale.ROOT, keeping order and
 * duplicates.
 */
@file:JvmName("MailCategoryFeedbackViewDelegateKt")

package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback

import java.util.Locale
import org.json.JSONArray

fun JSONArray.toLowerCaseList(): List<String> {
    val categories = mutableListOf<String>()
    for (i in 0 until length()) {
        val category = getString(i).lowercase(Locale.ROOT)
        categories.add(category)
    }
    return categories
}
