/*
 * Turns a message read duration into a seconds label for analytics, and marks reads shorter than
 * three seconds so that abort() reports them.
 */
package ru.pelraro.logic.content.impl

import kotlin.math.ceil
import ru.pelraro.analytics.LogEvaluator

class MessageReadDurationEvaluator : LogEvaluator<Long> {
    private var aborted: Boolean = false

    /**
     * Worked examples: 2999 ms gives "" and sets aborted, 3000 ms gives "4", 3500 ms rounds up to
     * 4 and gives "4", 12100 ms rounds up to 13 and gives "20", and 121000 ms gives "over 120".
     */
    override fun evaluate(readDurationMillis: Long): String = when {
        readDurationMillis < 3 * 1000L -> {
            aborted = true
            ""
        }
        else -> ceil(readDurationMillis / 1000.0).toLong().let { seconds ->
            when {
                seconds > 120L -> "over 120"
                // Longer reads are rounded up to the next multiple of ten seconds
                seconds > 10L -> {
                    val remainder = seconds % 10
                    if (remainder > 0L) (seconds - remainder + 10).toString() else seconds.toString()
                }
                seconds > 3L -> seconds.toString()
                readDurationMillis == 3 * 1000L -> (seconds + 1).toString()
                else -> ""
            }
        }
    }

    /**
     * Nothing resets aborted, so once one short read has been evaluated, this instance keeps
     * returning true.
     */
    override fun abort(): Boolean {
        return aborted
    }

    companion object
}
