/*
 * Supplies the placements list that the binder puts into each ad request.
 */
package ru.pelraro.ads.ui.folder.google

interface GoogleSettingsProvider {
    val placements: List<Any?>
}
