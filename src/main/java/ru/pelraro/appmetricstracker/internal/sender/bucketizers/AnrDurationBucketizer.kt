package ru.pelraro.appmetricstracker.internal.sender.bucketizers

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer

/**
 * Main thread hang length in ms, in steps of one second: 2500 gives "2000_3000ms".
 */
object AnrDurationBucketizer : DataBucketizer<Long>() {

    override fun toBucket(value: Long): String = getResult(value, 1000L, "ms")
}
