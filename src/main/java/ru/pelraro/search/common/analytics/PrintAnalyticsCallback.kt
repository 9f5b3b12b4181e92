/*
 * Turns each analytics event into one text line and passes it to the given printer under the tag
 * "PrintAnalytics".
 */
package ru.pelraro.search.common.analytics

class PrintAnalyticsCallback(private val printer: (tag: String, message: String) -> Unit) : AnalyticsCallback {

    override fun onAnalyticsEvent(analyticsEvent: String, params: Map<String, String>) {
        val message = buildString {
            append(analyticsEvent)
            if (params.isNotEmpty()) {
                // E.g. event "open" with a=1 and b=2 gives "open : { a = 1; b = 2 }"; with no
                // params only the name is printed.
                params.toList().joinTo(buffer = this, separator = "; ", prefix = " : { ", postfix = " }") {
                    "${it.first} = ${it.second}"
                }
            }
        }

        printer("PrintAnalytics", message)
    }

    companion object
}
