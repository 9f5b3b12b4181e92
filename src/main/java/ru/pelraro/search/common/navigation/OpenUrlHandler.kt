/*
 * Single-method interface for opening a URL string, so it can be implemented with a lambda.
 */
package ru.pelraro.search.common.navigation

fun interface OpenUrlHandler {
    fun openUrl(url: String)
}
