/*
 * Lists two view kinds, each with a numeric code and a lowercase name.
 */
package ru.pelraro.smoothie.presentation.ui.view

enum class ViewType(val code: Int, val typeName: String) {

    APP(0, "app"),

    FULL_SCREEN(1, "fullscreen")

}
