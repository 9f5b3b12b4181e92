/*
 * Holds either a success value or an error, and a failure may also carry a partial result. The
 * companion factories fill the unused type parameter with Unit or Nothing.
 */
package ru.pelraro.kit.result.tools

sealed class Result<out R, out E> {

    data class Success<out R, out E>(val result: R) :
        Result<R, E>()

    data class Failure<out R, out E>(val error: E, val result: R? = null) :
        Result<R, E>()

    companion object {
        @JvmStatic
        fun success(): Result<Unit, Nothing> =
            Success(Unit)

        fun <R> successWith(result: R): Result<R, Nothing> =
            Success(result)

        @JvmStatic
        fun failure(): Result<Nothing, Unit> =
            Failure(Unit)

        fun <E> failureWith(error: E): Result<Nothing, E> =
            Failure(error)
    }

    val isSuccess: Boolean
        get() = this is Success

    val isFailure: Boolean
        get() = this is Failure

    /**
     * Both return null for the other case, and also when the held value is itself null.
     */
    fun successOrNull() = (this as? Success)?.result
    fun errorOrNull() = (this as? Failure)?.error
}
