package ru.pelraro.appmetricstracker.internal.sender.bucketizers

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer

/**
 * Size of a tagged request or response in bytes, in steps of 10 KB.
 */
class TaggedTrafficSizeBucketizer private constructor() : DataBucketizer<Long>() {

    override fun toBucket(value: Long): String = getResult(value / 1024L, 10L, "kb")

    fun bucketize(value: Long): String = toBucket(value)

    companion object {
        val instance = TaggedTrafficSizeBucketizer()
    }
}
