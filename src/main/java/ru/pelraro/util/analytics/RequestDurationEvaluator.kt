/*
 * Buckets a request duration into a 10 ms range label such as "1230_1240", and labels anything
 * above 10 seconds as "10000+".
 */
package ru.pelraro.util.analytics

import ru.pelraro.analytics.LogEvaluator

class RequestDurationEvaluator : LogEvaluator<Any?> {

    @Override
    public override fun evaluate(value: Any?): String {
        val requestDurationMillis = (value as Number).toLong()
        return formatDurationRange(requestDurationMillis)
    }

    @Override
    public override fun abort(): Boolean {
        return false
    }

    fun formatDurationRange(durationMillis: Long): String {
        if (durationMillis > 10 * 1000) {
            return "10000+"
        }
        val interval = 10L;
        // Integer division floors to a multiple of 10. For example, 1234 gives "1230_1240", and
        // exactly 10000 is not above the limit, so it gives "10000_10010".
        val start = durationMillis / interval * interval
        val end = start + interval

        return "${start}_${end}"
    }
}
