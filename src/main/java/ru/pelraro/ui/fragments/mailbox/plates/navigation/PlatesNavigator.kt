/*
 * Abstracts how plate views open a URL, either plainly or with authentication.
 */
package ru.pelraro.ui.fragments.mailbox.plates.navigation

interface PlatesNavigator {

    fun openInBrowser(url: String)

    fun openUrlWithAuth(url: String)
}
