package ru.pelraro.appmetricstracker.internal.sender.bucketizers

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer

/**
 * Measured duration in ms, in steps of half a second.
 */
object SpeedBucketizer : DataBucketizer<Long>() {

    override fun toBucket(value: Long): String = getResult(value, 500L, "ms")
}
