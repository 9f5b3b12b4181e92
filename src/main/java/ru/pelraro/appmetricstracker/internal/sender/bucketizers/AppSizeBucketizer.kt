package ru.pelraro.appmetricstracker.internal.sender.bucketizers

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer

/**
 * Installed app size in bytes, in steps of 10 MB.
 */
object AppSizeBucketizer : DataBucketizer<Long>() {

    override fun toBucket(value: Long): String = getResult(value / (1024L * 1024L), 10L, "mb")
}
