/*
 * Shows item lists in a container by rebuilding all of its children each time a list arrives.
 */
package ru.pelraro.settings.screen

import android.view.View
import android.view.ViewGroup

class SettingsTile<T>(private val container: ViewGroup,
                      interactor: SettingsInteractor<T>,
                      private val itemCreator: (T) -> View
) : SettingsView<T> {

    init {
        // The presenter links the interactor's channel to showItems.
        SettingPresenter(this, interactor)
    }

    override fun showItems(items: List<T>) {
        // Clearing first makes each list replace the previous one, and an empty list leaves the
        // container empty.
        container.removeAllViews()
        items.forEach { item ->
            container.addView(itemCreator(item))
        }
    }

}
