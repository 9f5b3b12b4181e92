/*
 * Handles a plain text item's click by triggering its navigation.
 */
package ru.pelraro.settings.items.text

import ru.pelraro.march.internal.navigation.Navigation

class TextItemPresenterImpl(private val navigation: Navigation) : TextItemPresenter {
    override fun onClick() {
        navigation.navigate()
    }
}
