/*
 * Supplies the address of the help page opened from the WebView update dialog.
 */
package ru.pelraro.webcomponent.utils

interface WebViewLinkProvider {
    val link: String
}
