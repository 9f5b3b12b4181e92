package ru.pelraro.appmetricstracker.internal.sender.bucketizers

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer

/**
 * Downloaded file size in bytes, in steps of 100 KB.
 */
object DownloadSizeBucketizer : DataBucketizer<Long>() {

    override fun toBucket(value: Long): String = getResult(value / 1024L, 100L, "kb")

    fun map(value: Long): String = toBucket(value)
}
