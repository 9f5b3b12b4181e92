/*
 * Hands out interactors by delegating each call to the shared InteractorFactory. It keeps no state
 * of its own.
 */
package ru.pelraro.ui.addressbook.interactor.factory

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.system.addressbook.domain.interactor.SystemContactsBirthdaysInteractor
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor

class AddressBookInteractorFactoryImpl(
    private val interactorFactory: InteractorFactory
) : AddressBookInteractorFactory {
    /**
     * Goes through createAddressBookInteractor. The select-phone factory calls
     * getAddressBookInteractor on the same InteractorFactory instead.
     */
    override fun getAddressBookInteractor(): AddressBookInteractor = interactorFactory.createAddressBookInteractor()

    override fun getSystemContactsBirthdaysInteractor(): SystemContactsBirthdaysInteractor =
        interactorFactory.getSystemContactsBirthdaysInteractor()
}
