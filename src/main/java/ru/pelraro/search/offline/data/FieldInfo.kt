/*
 * Per-field index flags that EntityInfo copies into DBConfigCreator.FieldInfo.
 */
package ru.pelraro.search.offline.data

public data class FieldInfo(
    val fieldName: String,
    val returnSnippet: Boolean,
    val useFts: Boolean,
    val useGrep: Boolean,
    val returnValue: Boolean
)
