/*
 * Turns values into range labels; subclasses define toBucket and can use the shared range
 * formatting helpers.
 */
package ru.pelraro.appmetricstracker.api.sender

abstract class DataBucketizer<T> {

    abstract fun toBucket(
        value: T,
    ): String

    protected fun formatIntRange(value: Int, step: Int, stepSuffix: String): String {
        return getResult(value.toLong(), step.toLong(), stepSuffix)
    }

    /**
     * For value 23 and step 10 the remainder is 3, giving "20_30"; a value on a boundary such as
     * 20 also gives "20_30". A step of 0 throws ArithmeticException.
     */
    protected fun getResult(value: Long, step: Long, stepSuffix: String = ""): String {
        val remainder = value % step
        val from = value - remainder
        val to = value + step - remainder
        return "${from}_$to$stepSuffix"
    }

    companion object
}
