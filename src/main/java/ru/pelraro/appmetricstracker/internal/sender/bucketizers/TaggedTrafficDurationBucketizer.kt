package ru.pelraro.appmetricstracker.internal.sender.bucketizers

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer

/**
 * Duration of a tagged request in ms, in steps of one second.
 */
class TaggedTrafficDurationBucketizer private constructor() : DataBucketizer<Long>() {

    override fun toBucket(value: Long): String = getResult(value, 1000L, "ms")

    fun bucketize(value: Long): String = toBucket(value)

    companion object {
        val instance = TaggedTrafficDurationBucketizer()
    }
}
