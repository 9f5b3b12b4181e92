/*
 * Formats a list for logging, eliding the middle of lists longer than `maxAmount`.
 */
package ru.pelraro.util.log

private const val LOG_COLLECTION_LIMIT = 10

/**
 * Lists within the limit use the list's `toString()`. Longer ones print indexed items from the
 * start, "...", then indexed items from the end. With 25 items and limit 10, indices 0–4, "...",
 * 20–24 are printed.
 */
fun <T> logList(items: List<T>, maxAmount: Int = LOG_COLLECTION_LIMIT, separator: String = "\n"): String {
    if (items.size <= maxAmount) {
        return items.toString()
    }
    val halfOfMaxAmount = maxAmount / 2
    var leftToPrint = maxAmount - halfOfMaxAmount
    return buildString {
        for (itemIndex in 0 until halfOfMaxAmount) {
            append("$itemIndex: ")
            append(items[itemIndex])
            append(separator)
        }
        append("...").append(separator)
        val lastItemIndex = items.lastIndex
        // the last item is appended separately below
        leftToPrint--
        while (leftToPrint > 0) {
            // With `leftToPrint` 4 and `lastItemIndex` 24, this visits 20 to 23 in ascending
            // order.
            val itemIndex = lastItemIndex - leftToPrint
            append("$itemIndex: ")
            append(items[itemIndex])
            append(separator)
            leftToPrint--
        }
        append("$lastItemIndex: ").append(items.last())
    }
}
