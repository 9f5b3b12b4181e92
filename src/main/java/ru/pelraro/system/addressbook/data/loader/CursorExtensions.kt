/*
 * Reads cursor columns by name, mapping null strings to empty strings.
 */
package ru.pelraro.system.addressbook.data.loader

fun android.database.Cursor.getIntColumn(key: String) = getInt(getColumnIndex(key))
fun android.database.Cursor.getStringColumn(key: String) = getString(getColumnIndex(key)) ?: ""
