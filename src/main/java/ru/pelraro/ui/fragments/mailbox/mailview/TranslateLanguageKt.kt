/*
 * Maps each TranslateLanguage to its localized translate-query string. Because the when is
 * exhaustive, a new enum value must get a resource here before the code compiles.
 */
@file:JvmName("TranslateLanguageKt")

package ru.pelraro.ui.fragments.mailbox.mailview

import android.content.Context
import com.my.mail.R

fun TranslateLanguage.getTranslateQuery(context: Context): String {
    val resId = when (this) {
        TranslateLanguage.EN -> R.string.translate_query_english
        TranslateLanguage.RU -> R.string.translate_query_russian
        TranslateLanguage.DE -> R.string.translate_query_german
        TranslateLanguage.FR -> R.string.translate_query_french
        TranslateLanguage.ES -> R.string.translate_query_spanish
    }

    return context.getString(resId)
}
