/*
 * Receives each complete list of settings items to render.
 */
package ru.pelraro.settings.screen

interface SettingsView<T> {
    fun showItems(items: List<T>)
}
