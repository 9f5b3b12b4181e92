/*
 * Turns a JSON category meta string into the "categories" array passed through toLowerCaseList and
 * joined by the delimiter. Null, empty, unparsable or category-free input gives "no_categories".
 */
package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback

import org.json.JSONObject
import ru.pelraro.util.log.Log

internal class CategoriesMetaExtractor(private val delimiter: String) {
    companion object {
        private val log = Log.getLog("CategoryMetaExtractor")
    }

    fun extractCategories(categoriesMeta: String?): String {
        if (categoriesMeta.isNullOrEmpty()) {
            return "no_categories"
        }
        try {
            val jsonObject = JSONObject(categoriesMeta)
            // A missing or empty array also falls back. For example, {"categories":[]} yields
            // "no_categories".
            return jsonObject.optJSONArray("categories")?.toLowerCaseList()?.takeIf { it.isNotEmpty() }
                ?.joinToString(separator = delimiter) ?: "no_categories"
        } catch (e: Exception) {
            log.e("Can't parse meta category for category feedback", e)
        }
        return "no_categories"
    }
}
