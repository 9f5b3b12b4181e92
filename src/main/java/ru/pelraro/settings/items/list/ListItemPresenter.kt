/*
 * Connects a list view to its interactor: each stateChannel value becomes a setDescription call,
 * selectValue saves through the interactor, and reset is passed on to it.
 */
package ru.pelraro.settings.items.list

import ru.pelraro.settings.items.ItemsInteractorFactory

open class ListItemPresenter(
    private val view: ListItemContract.View,
    interactorFactory: ItemsInteractorFactory,
    prefKey: String,
    defaultValue: String
) : ListItemContract.Presenter {
    private val interactor = interactorFactory.createListItemInteractor(prefKey, defaultValue)

    init {
        interactor.stateChannel.observe {
            view.setDescription(it)
        }
    }

    override fun reset() {
        interactor.reset()
    }

    override fun selectValue(value: String) {
        interactor.saveValue(value)
    }
}
