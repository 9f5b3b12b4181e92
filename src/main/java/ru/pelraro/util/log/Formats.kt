package ru.pelraro.util.log

/**
 * Describes where a named parameter's value sits in text: between prefix and suffix, made of
 * supportedSymbols (all regular expressions without capturing groups).
 */
object Formats {

    class ParamFormat(val prefix: String, val supportedSymbols: String, val suffix: String)

    /** "name":"value" */
    @JvmStatic
    fun newJsonFormat(name: String) = ParamFormat("\"" + java.util.regex.Pattern.quote(name) + "\"\\s*:\\s*\"", "[^\"]", "\"")

    /** name=value in a query string or form body */
    @JvmStatic
    fun newUrlFormat(name: String) = ParamFormat("(?:[?&]|\\b)" + java.util.regex.Pattern.quote(name) + "=", "[^&\\s#\"]", "(?:&|#|\\s|\"|$)")

    /** \"name\":\"value\" inside a JSON document that is itself a string value */
    @JvmStatic
    fun newStringEncodedJsonFormat(name: String) =
        ParamFormat("\\\\\"" + java.util.regex.Pattern.quote(name) + "\\\\\"\\s*:\\s*\\\\\"", "[^\\\\\"]", "\\\\\"")
}
