package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import java.util.concurrent.TimeUnit

/**
 * Turns a scheduled-send time into the delay bucket reported to analytics. The times are, in
 * order: the time the user picked, the current time and the time already scheduled (0 when the
 * mail had none). The delay is measured from the earlier schedule when there is one, otherwise
 * from now.
 */
class ScheduleSendEvaluator {

    fun evaluate(vararg times: Long?): String {
        val selectedTime = times.getOrNull(0) ?: 0L
        val currentTime = times.getOrNull(1) ?: 0L
        val dispatchTime = times.getOrNull(2) ?: 0L
        val from = if (dispatchTime > 0L) dispatchTime else currentTime
        val delay = selectedTime - from
        return when {
            delay < TimeUnit.HOURS.toMillis(1) -> "less_1h"
            delay < TimeUnit.HOURS.toMillis(3) -> "1h_3h"
            delay < TimeUnit.HOURS.toMillis(12) -> "3h_12h"
            delay < TimeUnit.DAYS.toMillis(1) -> "12h_1d"
            delay < TimeUnit.DAYS.toMillis(7) -> "1d_7d"
            delay < TimeUnit.DAYS.toMillis(30) -> "7d_30d"
            else -> "more_30d"
        }
    }
}
