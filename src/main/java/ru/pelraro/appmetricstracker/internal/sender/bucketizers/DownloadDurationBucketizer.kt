package ru.pelraro.appmetricstracker.internal.sender.bucketizers

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer

/**
 * Media download time in ms, in steps of half a second.
 */
object DownloadDurationBucketizer : DataBucketizer<Long>() {

    override fun toBucket(value: Long): String = getResult(value, 500L, "ms")

    fun map(value: Long): String = toBucket(value)
}
