/* Stand-in for DivKit (com.yandex.div, not served here): a renderer engine; only the surface the app calls, enough for its code to run. */
package com.yandex.div.json

fun interface ParsingErrorLogger {
    fun logError(e: Exception)

    companion object {
        /** Throws on the first error. */
        @JvmField
        val ASSERT: ParsingErrorLogger = ParsingErrorLogger { throw it }

        @JvmField
        val LOG: ParsingErrorLogger = ParsingErrorLogger { android.util.Log.w("DivKit", "Parsing error", it) }
    }
}

open class TemplateParsingEnvironment<T>(val logger: ParsingErrorLogger) {
    private val templates = LinkedHashMap<String, org.json.JSONObject>()

    /** Registers the templates of a card, by name, so that the card may reference them. */
    fun parseTemplates(json: org.json.JSONObject) {
        json.keys().forEach { name -> json.optJSONObject(name)?.let { templates[name] = it } }
    }

    fun template(name: String): org.json.JSONObject? = templates[name]
}
