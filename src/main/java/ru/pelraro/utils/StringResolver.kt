/*
 * Lookup of strings by resource id, dynamic key, plural quantity or format arguments.
 */
package ru.pelraro.utils

interface StringResolver {

    fun getString(res: Int): String

    fun getDynamicString(dynamicStringKey: String): String

    fun getPluralString(res: Int, quantity: Int): String

    fun format(res: Int, vararg format: Any?): String
}
