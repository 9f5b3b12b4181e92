package ru.pelraro.analytics

/**
 * Turns a value into the string an analytics param carries (a bucket, a flag, a name).
 */
fun interface LogEvaluator<T> {
    fun evaluate(item: T): String

    /**
     * True tells the caller to send nothing for this value.
     */
    fun abort(): Boolean = false
}
