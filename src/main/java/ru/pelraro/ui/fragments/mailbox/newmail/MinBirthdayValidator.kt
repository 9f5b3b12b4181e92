/*
 * Validates a birth date given in epoch milliseconds. It passes only when the injected use case
 * reports an age below 14, measured against the current time. Otherwise it returns the over-14
 * error.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import com.my.mail.R
import java.util.Calendar
import java.util.Date
import ru.pelraro.registration.validator.UserDataValidator
import ru.pelraro.ui.fragments.regtabs.childtab.IsAgeBelow14UseCase

class MinBirthdayValidator internal constructor(private val isAgeBelow14: IsAgeBelow14UseCase) : UserDataValidator<Long>() {

    override fun getValidationResult(value: Long): UserDataValidator.Result {
        val date = Date(value)
        val birthDateCalendar = Calendar.getInstance().also { it.time = date }
        val currentDateCalendar = Calendar.getInstance()
        // Because the check compares against the current date, the same input can start failing as
        // time passes.
        return if (isAgeBelow14.isBelow14(currentDateCalendar, birthDateCalendar)) {
            OkResult()
        } else {
            ResStrResult(R.string.reg_err_age_over_14)
        }
    }
}
