package ru.pelraro.webcomponent.chrometabs

/**
 * Told about the menu actions the user takes in a Custom Tab.
 */
interface CustomTabActionListener {
    fun openIn()
    fun copyLink()
    fun share()
}
