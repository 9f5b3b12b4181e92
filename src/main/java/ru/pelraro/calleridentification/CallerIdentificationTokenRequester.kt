/*
 * Declares a single-method callback, usable as a lambda, that receives an error Throwable.
 */
package ru.pelraro.calleridentification

interface CallerIdentificationTokenRequester {
    fun interface ResultCallback {
        fun onError(throwable: Throwable)
    }
}
