package ru.pelraro.appmetricstracker.internal.sender.bucketizers

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer

/**
 * Average download speed in bytes per ms, in steps of 100.
 */
object DownloadSpeedBucketizer : DataBucketizer<Int>() {

    override fun toBucket(value: Int): String = formatIntRange(value, 100, "")

    fun map(value: Int): String = toBucket(value)
}
