/*
 * Holds a compiled regex matching "0x" or "@" followed by alphanumerics.
 */
package ru.pelraro.network

import java.util.regex.Pattern

object NetworkConstants {
    @JvmField
    val placeholderPattern: Pattern = Pattern.compile("0x[0-9a-zA-Z]*|@[0-9a-zA-Z]*")
}
