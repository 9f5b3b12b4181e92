/*
 * Decides whether a birthday falls less than 14 years before now, using TimeUtils.getYearsBetween;
 * an age of 13 gives true, 14 gives false, and a null age counts as not below 14.
 */
package ru.pelraro.ui.fragments.regtabs.childtab

import java.util.Calendar
import javax.inject.Inject
import ru.pelraro.util.log.Log
import ru.pelraro.utils.TimeUtils

class IsAgeBelow14UseCase @Inject constructor() {
    fun isBelow14(now: Calendar, birthday: Calendar): Boolean {
        val age = TimeUtils.getYearsBetween(now.timeInMillis, birthday.timeInMillis)
        log.d("IsAgeBelow14UseCase. now = $now, birthday = $birthday, age = $age")
        return age != null && age < 14
    }

    companion object {
        private val log = Log.getLog("IsAgeBelow14UseCase")
    }
}
