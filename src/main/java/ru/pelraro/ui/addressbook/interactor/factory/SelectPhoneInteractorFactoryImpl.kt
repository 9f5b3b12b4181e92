/*
 * Factory variant that delegates both methods to InteractorFactory. It obtains the address-book
 * interactor through getAddressBookInteractor.
 */
package ru.pelraro.ui.addressbook.interactor.factory

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.system.addressbook.domain.interactor.SystemContactsBirthdaysInteractor
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor

class SelectPhoneInteractorFactoryImpl(private val interactorFactory: InteractorFactory) : AddressBookInteractorFactory {
    /**
     * This is the only method that differs from AddressBookInteractorFactoryImpl, which calls
     * createAddressBookInteractor.
     */
    override fun getAddressBookInteractor(): AddressBookInteractor = interactorFactory.getAddressBookInteractor()

    override fun getSystemContactsBirthdaysInteractor(): SystemContactsBirthdaysInteractor =
        interactorFactory.getSystemContactsBirthdaysInteractor()
}
