/*
 * Holds the day formatter and the elapsed-days helper that the date info visitor uses.
 */
@file:JvmName("MailListItemDateInfoVisitorKt")

package ru.pelraro.logic.content

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.time.Duration.Companion.milliseconds

internal val dateFormat = SimpleDateFormat("yyyy-MM-dd",  Locale.ROOT)

internal fun formatElapsed(itemTime: Long): String = elapsedSince(itemTime)

private fun elapsedSince(itemTime: Long): String {
    // Whole days truncate toward zero: 47 hours ago gives "1", and a future time gives zero or a
    // negative count.
    return (System.currentTimeMillis() - itemTime)
        .milliseconds
        .inWholeDays
        .toInt()
        .toString()
}
