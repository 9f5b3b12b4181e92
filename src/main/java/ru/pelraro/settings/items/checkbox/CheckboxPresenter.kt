/*
 * Connects a checkbox view to its interactor: channel values become setChecked and showMessage
 * calls, and clicks become toggle.
 */
package ru.pelraro.settings.items.checkbox

import ru.pelraro.settings.items.ItemsInteractorFactory

open class CheckboxPresenter(
    private val view: CheckboxContract.View,
    interactorFactory: ItemsInteractorFactory,
    prefKey: String,
    defaultValue: Boolean
) : CheckboxContract.Presenter {

    private val interactor = interactorFactory.createCheckboxInteractor(prefKey, defaultValue)


    /**
     * Observing starts in the constructor, so the view's widgets must already be set up.
     */
    init {
        interactor.stateChannel.observe {
            view.setChecked(it)
        }

        interactor.errorMessage.observe {
            view.showMessage(it)
        }
    }

    override fun onClick() {
        interactor.toggle()
    }
}
