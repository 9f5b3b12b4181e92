/*
 * Builds a JSON-like log line: an optional prefix and a space, then an opening brace, then quoted
 * keys with raw or quoted values, each followed by a comma. endObject trims the trailing separator
 * and closes one nested level, and build closes every remaining level and adds the outer brace.
 */
package ru.pelraro.util.log

class LogBuilder(prefix: String? = null) {
    private val res = StringBuilder()
    /**
     * Includes the outer brace, so it never goes below 1; endObject stops there and leaves the
     * final brace to build.
     */
    private var openedBrackets = 1

    init {
        if (prefix != null) {
            res.append(prefix).append(" ")
        }
        res.append(OPENING_BRACKET)
    }


    private fun addKeyValuePair(key: String, value: Any?, separate: Boolean = true, newLine: Boolean = false) = apply {
        res.append(surroundWithEscapeCharacters(key)).append(KEY_VALUE_SEPARATOR).append(value)
        if (separate) {
            res.append(PAIRS_SEPARATOR)
        }
        if (newLine) {
            res.append(NEW_LINE)
        }
    }

    /**
     * Escapes inner double quotes with a backslash.
     */
    private fun surroundWithEscapeCharacters(value: String?)= """${'"'}${value?.replace("\"", "\\\"")}${'"'}"""

    @JvmOverloads
    fun addBool(key: String, value: Boolean?, newLine: Boolean = false) = addKeyValuePair(key, value, separate = true, newLine = newLine)

    @JvmOverloads
    fun addInteger(key: String, value: Int?, newLine: Boolean = false) = addKeyValuePair(key, value, separate = true, newLine = newLine)

    @JvmOverloads
    fun addLong(key: String, value: Long?, newLine: Boolean = false) = addKeyValuePair(key, value, separate = true, newLine = newLine)

    /**
     * No comma follows the brace, so the first nested pair comes right after it.
     */
    fun addObject(key: String) = apply {
        openedBrackets++
        addKeyValuePair(key, OPENING_BRACKET, separate = false, newLine = false)
    }

    /**
     * A null string is written as an empty quoted string, not as null.
     */
    @JvmOverloads
    fun addString(key: String, value: String?, newLine: Boolean = false) = addKeyValuePair(key, surroundWithEscapeCharacters(value ?: ""), separate = true, newLine = newLine)

    fun build(): String {
        (1..openedBrackets).forEach { _ -> endObject() }
        return res.append(CLOSING_BRACKET).toString()
    }

    fun endObject() = apply {
        if (res.endsWith(PAIRS_SEPARATOR)) {
            res.setLength(res.length - 1)
        } else if (res.endsWith(NEW_LINE_PAIRS_SEPARATOR)) {
            res.setLength(res.length - 2)
        }
        if (openedBrackets == 1) {
            return@apply
        }
        openedBrackets--
        res.append(CLOSING_BRACKET).append(PAIRS_SEPARATOR)
    }

    override fun toString() = build()

    companion object {
        private const val NEW_LINE = '\n'
        private const val OPENING_BRACKET = '{'
        private const val CLOSING_BRACKET = '}'
        private const val KEY_VALUE_SEPARATOR = ':'
        private const val PAIRS_SEPARATOR = ','
        private const val NEW_LINE_PAIRS_SEPARATOR = ",\n"
    }

}
