/*
 * Parsed key such as items[2]: the name before the brackets and the numeric index.
 */
package ru.pelraro.utils.json.modifier

data class ArrayIndexKey(val baseKey: String, val index: Int)
