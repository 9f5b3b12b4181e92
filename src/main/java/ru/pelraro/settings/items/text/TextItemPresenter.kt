package ru.pelraro.settings.items.text

/**
 * Presenter of a text settings item that navigates on click.
 */
interface TextItemPresenter {
    fun onClick()
}
