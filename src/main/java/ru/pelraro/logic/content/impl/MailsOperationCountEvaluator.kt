package ru.pelraro.logic.content.impl

/**
 * Puts the number of mails an operation touches into a bucket for analytics, named by the bucket's
 * lowest count (callers also send it on as a count, through toInt()), e.g. 7 gives "6".
 */
class MailsOperationCountEvaluator {

    fun evaluate(count: Int): String = when {
        count <= 0 -> "0"
        count == 1 -> "1"
        count <= 5 -> "2"
        count <= 10 -> "6"
        count <= 50 -> "11"
        count <= 100 -> "51"
        count <= 500 -> "101"
        else -> "501"
    }

    fun evaluate(count: Long): String = evaluate(count.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
}
