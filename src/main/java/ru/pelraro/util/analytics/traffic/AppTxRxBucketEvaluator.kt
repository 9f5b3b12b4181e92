package ru.pelraro.util.analytics.traffic

import ru.pelraro.analytics.LogEvaluator

/**
 * Buckets the traffic of the whole app (or of one portal app) in bytes, on a coarser scale than
 * the mail API traffic: 100 KB steps below 1 MB ("0-100", "100-200", ... in KB), then 1 MB steps
 * ("1-2" ... "99-100", in MB), and "> 100 MB" above that. Zero or less gives "0".
 */
class AppTxRxBucketEvaluator : LogEvaluator<Long> {

    override fun evaluate(item: Long): String {
        return when {
            item <= 0L -> "0"
            item < MEGABYTE -> {
                val step = item / SMALL_STEP_BYTES
                "${step * SMALL_STEP_KB}-${(step + 1) * SMALL_STEP_KB}"
            }
            item < MAX_MEGABYTES * MEGABYTE -> {
                val megabytes = item / MEGABYTE
                "$megabytes-${megabytes + 1}"
            }
            else -> "> $MAX_MEGABYTES MB"
        }
    }

    private companion object {
        private const val KILOBYTE = 1024L
        private const val MEGABYTE = 1024L * KILOBYTE
        private const val SMALL_STEP_KB = 100L
        private const val SMALL_STEP_BYTES = SMALL_STEP_KB * KILOBYTE
        private const val MAX_MEGABYTES = 100L
    }
}
