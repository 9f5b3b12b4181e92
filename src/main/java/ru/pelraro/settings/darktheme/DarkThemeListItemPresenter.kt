/*
 * Adds a navigation call to the shared list-item presenter, so picking a value also moves the
 * screen on.
 */
package ru.pelraro.settings.darktheme

import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.ItemsInteractorFactory
import ru.pelraro.settings.items.list.ListItemContract
import ru.pelraro.settings.items.list.ListItemPresenter

class DarkThemeListItemPresenter(
    view: ListItemContract.View,
    interactorFactory: ItemsInteractorFactory,
    private val navigation: Navigation,
    prefKey: String,
    defaultValue: String
) : ListItemPresenter(view, interactorFactory, prefKey, defaultValue) {

    override fun selectValue(value: String) {
        super.selectValue(value)
        // Runs only after super.selectValue has returned, so navigation follows the base handling
        // of the chosen value.
        navigation.navigate()
    }
}
