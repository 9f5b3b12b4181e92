package ru.pelraro.webcomponent.chrometabs

/**
 * Where links are opened: in a Custom Tab or in the browser.
 */
enum class OpenMode {
    CUSTOM_TAB,
    BROWSER
}
