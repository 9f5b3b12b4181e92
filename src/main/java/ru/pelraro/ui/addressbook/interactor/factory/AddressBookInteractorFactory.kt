/*
 * Single access point for the address-book interactor and the system contacts birthdays
 * interactor, so callers can swap implementations behind one interface.
 */
package ru.pelraro.ui.addressbook.interactor.factory

import ru.pelraro.system.addressbook.domain.interactor.SystemContactsBirthdaysInteractor
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor

interface AddressBookInteractorFactory {
    fun getAddressBookInteractor(): AddressBookInteractor
    fun getSystemContactsBirthdaysInteractor(): SystemContactsBirthdaysInteractor
}
