/*
 * Builds the birthdays interactor on top of a new SystemAddressBookRepositoryImpl that wraps the
 * given Context.
 */
package ru.pelraro.system.addressbook.dependency

import android.content.Context
import ru.pelraro.system.addressbook.data.SystemAddressBookRepositoryImpl
import ru.pelraro.system.addressbook.domain.SystemAddressBookRepository
import ru.pelraro.system.addressbook.domain.interactor.SystemContactsBirthdaysInteractor

class SystemAddressBookInteractorFactory(private val context: Context) {
    /**
     * Nothing is cached, so every createBirthdaysInteractor call gets its own repository instance.
     */
    private fun createRepository(): SystemAddressBookRepository {
        return SystemAddressBookRepositoryImpl(context)
    }

    fun createBirthdaysInteractor(): SystemContactsBirthdaysInteractor =
            SystemContactsBirthdaysInteractor(createRepository())
}
