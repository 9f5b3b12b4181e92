/*
 * Helpers for Rx disposables, org.json, cursors, lists, strings and Uris. The JSON getters share
 * one rule: a missing key or a JSON null gives null or the default, not the opt* fallback value,
 * so callers can tell absence from zero.
 */
package com.vk.core.extensions

import android.database.Cursor
import android.net.Uri
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

fun Disposable.addTo(compositeDisposable: CompositeDisposable): Disposable {
    compositeDisposable.add(this)
    return this
}

/**
 * optString returns the text form of any value, so a number 5 comes back as "5".
 */
fun JSONObject.getStringOrNull(name: String): String? = if (has(name) && !isNull(name)) optString(name) else null

fun JSONObject.getOptStringOrNull(name: String): String? = getStringOrNull(name)

/**
 * optInt coerces the value, so a non-numeric string like "abc" gives 0 rather than null.
 */
fun JSONObject.getIntOrNull(name: String): Int? = if (has(name) && !isNull(name)) optInt(name) else null

fun JSONObject.getLongOrNull(name: String): Long? = if (has(name) && !isNull(name)) optLong(name) else null

/**
 * optDouble gives NaN for values it cannot read as a number, and that NaN becomes null here.
 */
fun JSONObject.getFloatOrNull(name: String): Float? =
    if (has(name) && !isNull(name)) optDouble(name).takeIf { !it.isNaN() }?.toFloat() else null

fun JSONObject.getBoolean(name: String, default: Boolean): Boolean = if (has(name) && !isNull(name)) optBoolean(name, default) else default

/**
 * Copies every entry of the other object into this one, replacing entries of the same name.
 */
fun JSONObject.merge(other: JSONObject?): JSONObject {
    other?.keys()?.forEach { key -> put(key, other.get(key)) }
    return this
}

/**
 * The list keeps the array's length, with one element per index.
 */
fun JSONArray?.parseStringList(): List<String>? = this?.let { array -> List(array.length()) { array.optString(it) } }

fun JSONArray?.parseStringArray(): Array<String?>? = this?.let { array -> Array(array.length()) { array.optString(it) } }

fun Cursor.getStringOrNull(columnName: String): String? {
    val index = getColumnIndex(columnName)
    // getColumnIndex gives -1 for an unknown column, so an unknown column and an SQL NULL both
    // give null.
    return if (index < 0 || isNull(index)) null else getString(index)
}

/**
 * A collection is copied in one step; any other iterable is walked element by element.
 */
fun <T> Iterable<T>.toArrayList(): ArrayList<T> = if (this is Collection<T>) ArrayList(this) else ArrayList<T>().also { list -> forEach { list.add(it) } }

/**
 * Removes the items that match; returns whether anything was removed.
 */
fun <T> MutableList<T>.removeItemIf(predicate: (T) -> Boolean): Boolean {
    // Removing through the iterator lets matches go during the walk without a
    // ConcurrentModificationException.
    val iterator = iterator()
    var removed = false
    while (iterator.hasNext()) {
        if (predicate(iterator.next())) {
            iterator.remove()
            removed = true
        }
    }
    return removed
}

fun className(obj: Any): String = obj.javaClass.name

/**
 * Only the first character changes, using the default locale. For example, "abc" becomes "Abc".
 */
fun String.firstCharToUpper(): String =
    if (isEmpty()) this else substring(0, 1).uppercase(Locale.getDefault()) + substring(1)

fun String.toLowerCaseDefault(): String = lowercase(Locale.getDefault())

fun String.toIntSafe(): Int? = toIntOrNull()

fun String.toUri(): Uri = Uri.parse(this)

/**
 * The uri with the query parameter set to the value, replacing earlier values of that name.
 */
fun Uri.setQp(name: String, value: String?): Uri {
    // The query is rebuilt. Other parameters keep their order and repeats, every value of name is
    // dropped, and one new value is appended at the end. For example, ?a=1&b=2&a=3 with a=9
    // becomes ?b=2&a=9. A null value only removes the parameter.
    val builder = buildUpon().clearQuery()
    queryParameterNames.filter { it != name }.forEach { key ->
        getQueryParameters(key).forEach { builder.appendQueryParameter(key, it) }
    }
    if (value != null) {
        builder.appendQueryParameter(name, value)
    }
    return builder.build()
}
