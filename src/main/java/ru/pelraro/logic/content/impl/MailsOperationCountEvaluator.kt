package ru.pelraro.logic.content.impl

/**
 * Puts the number of mails an operation touches into a bucket for analytics, e.g. 7 gives "6-10".
 */
class MailsOperationCountEvaluator {

    fun evaluate(count: Int): String = when {
        count <= 0 -> "0"
        count == 1 -> "1"
        count <= 5 -> "2-5"
        count <= 10 -> "6-10"
        count <= 50 -> "11-50"
        count <= 100 -> "51-100"
        count <= 500 -> "101-500"
        else -> "500+"
    }

    fun evaluate(count: Long): String = evaluate(count.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
}
