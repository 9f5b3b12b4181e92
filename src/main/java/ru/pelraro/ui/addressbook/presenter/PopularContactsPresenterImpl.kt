/*
 * On construction, subscribes to the popular contacts channel of the factory-supplied interactor
 * and passes each emitted list unchanged to the view.
 */
package ru.pelraro.ui.addressbook.presenter

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.ui.addressbook.interactor.PopularContactsInteractor

class PopularContactsPresenterImpl(private val view: PopularContactsPresenter.View,
                                   interactorFactory: InteractorFactory) : PopularContactsPresenter {

    /**
     * Initialized before the init block runs, so the subscription below has an interactor.
     */
    private val interactor: PopularContactsInteractor = interactorFactory.getPopularContactsInteractor()

    init {
        interactor.getPopularContactsChannel().observe {
            view.showPopularContacts(it)
        }
    }
}
