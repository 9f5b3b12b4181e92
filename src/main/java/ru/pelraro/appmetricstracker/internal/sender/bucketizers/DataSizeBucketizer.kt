package ru.pelraro.appmetricstracker.internal.sender.bucketizers

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer

/**
 * App data size in bytes, in steps of 50 MB.
 */
object DataSizeBucketizer : DataBucketizer<Long>() {

    override fun toBucket(value: Long): String = getResult(value / (1024L * 1024L), 50L, "mb")
}
