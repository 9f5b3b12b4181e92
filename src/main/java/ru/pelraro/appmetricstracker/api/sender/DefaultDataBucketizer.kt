/*
 * Buckets values by calling a converter function with the value as receiver.
 */
package ru.pelraro.appmetricstracker.api.sender

class DefaultDataBucketizer<T> : DataBucketizer<T>() {

    private lateinit var converter: T?.() -> String

    override fun toBucket(value: T): String {
        return converter(value)
    }

}
