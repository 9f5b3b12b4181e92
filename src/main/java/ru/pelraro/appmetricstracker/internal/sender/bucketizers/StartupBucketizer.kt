package ru.pelraro.appmetricstracker.internal.sender.bucketizers

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer

/**
 * App startup time in ms, in steps of half a second.
 */
object StartupBucketizer : DataBucketizer<Long>() {

    override fun toBucket(value: Long): String = getResult(value, 500L, "ms")
}
