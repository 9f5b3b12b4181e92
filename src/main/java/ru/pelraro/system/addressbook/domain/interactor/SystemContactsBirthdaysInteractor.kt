/*
 * Keeps the repository contacts whose birthday, moved into the current year or the next one, falls
 * inside the given date range. That way a range that crosses New Year still matches. Contacts are
 * fetched with excludeMailRuContacts on and empty emails allowed. A SecurityException is logged
 * and gives an empty list.
 */
package ru.pelraro.system.addressbook.domain.interactor

import java.util.Calendar
import java.util.Date
import kotlin.ranges.ClosedRange
import ru.pelraro.system.addressbook.domain.SystemAddressBookRepository
import ru.pelraro.system.addressbook.domain.model.SystemContact
import ru.pelraro.util.log.Log
import ru.pelraro.utils.changeYear

class SystemContactsBirthdaysInteractor(private val repository: SystemAddressBookRepository) {

    suspend fun getContacts(birthdayRange: ClosedRange<Date>): List<SystemContact> {
        return try {
            val contacts = repository.getContactsSuspend(excludeMailRuContacts = true, emptyEmailsAllowed = true)
            // The year is read once from the device clock, so every contact is compared against
            // the same year.
            val year = Calendar.getInstance().get(Calendar.YEAR)
            contacts.filter {
                        //if birthdayRangeFrom and birthdayRangeTo are from different years
                        with(it.birthday) {
                            val myBirthdayCurrentYear: Date?
                            val myBirthdayNextYear: Date?
                            if (this == null) {
                                return@filter false
                            } else {
                                myBirthdayCurrentYear = this.changeYear(year)
                                myBirthdayNextYear = this.changeYear(year + 1)
                            }
                            // Example: the range is Dec 28, 2023 to Jan 3, 2024 and the current
                            // year is 2023. A Jan 1 birthday fails as 2023-01-01 but matches as
                            // 2024-01-01.
                            birthdayRange.contains(myBirthdayCurrentYear) ||
                                    birthdayRange.contains(myBirthdayNextYear)
                        }
                    }
        } catch (ex: SecurityException) {
            log.d("Failure request system contacts ${ex.localizedMessage}")
            emptyList()
        }
    }

    companion object {
        private val log = Log.getLog("SystemContactsBirthdaysInteractor")
    }
}
