/*
 * Parsed dotted key: for "a.b.c" the base is "a" and the nested key is "b.c".
 */
package ru.pelraro.utils.json.modifier

data class DotKey(val baseKey: String, val nestedKey: String)
