package ru.pelraro.webcomponent.chrometabs

/**
 * Tells where links are opened.
 */
interface OpenModeProvider {
    fun getOpenMode(): OpenMode
}

/**
 * Opens links in a Custom Tab, until the app sets its own provider.
 */
class DefaultOpenModeProvider : OpenModeProvider {
    override fun getOpenMode(): OpenMode = OpenMode.CUSTOM_TAB
}
