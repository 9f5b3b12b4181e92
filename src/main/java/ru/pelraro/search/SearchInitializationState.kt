/*
 * Process-wide initialization flags and timestamps, with getters that turn elapsed milliseconds
 * into coarse duration buckets.
 */
package ru.pelraro.search

object SearchInitializationState {
    @Volatile var isReady = false
    @Volatile var startTime: Long = 0
    @Volatile var endTime: Long = 0
    @Volatile @JvmStatic var isFinished = false
    @JvmStatic var isInProgress = false

    @JvmStatic
    val initDuration: String
        get() {
            // Uses the finished span when endTime is set, else the time so far, else 0; e.g. start
            // 1000 and end 3500 gives 2500, bucket "3".
            val durationMls: Long = when {
                endTime > 0 -> endTime - startTime
                startTime > 0 -> System.currentTimeMillis() - startTime
                else -> 0
            }
            return formatDuration(durationMls)
        }

    @JvmStatic
    val durationSinceEnd: String
        get() {
            // While endTime is still 0 this is the whole epoch time, so the result is ">10".
            val mls = System.currentTimeMillis() - endTime
            return formatDuration(mls)
        }

    /**
     * Exactly 0 gives "0", 499 gives "0_5", 500 gives "1", and 10000 or more gives ">10".
     */
    private fun formatDuration(durationMls: Long) =
        when {
            durationMls == 0L -> "0"
            durationMls < 500L -> "0_5"
            durationMls < 1000L -> "1"
            durationMls < 3000L -> "3"
            durationMls < 5000L -> "5"
            durationMls < 10000L -> "10"
            else -> ">10"
        }
}
