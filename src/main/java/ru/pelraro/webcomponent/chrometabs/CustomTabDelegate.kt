/*
 * Opens a URL without the caller having to supply a Context.
 */
package ru.pelraro.webcomponent.chrometabs

interface CustomTabDelegate {
    fun open(url: String)
}
