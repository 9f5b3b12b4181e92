package ru.pelraro.mailbox.cmd

/**
 * What a result processor decided: the value, a retry of the whole request, or a failure.
 */
sealed class ProcessResult<T> {

    class Success<T>(private val data: T) : ProcessResult<T>() {
        fun value(): T = data
    }

    class Retry<T> : ProcessResult<T>()

    class Failure<T>(private val error: T) : ProcessResult<T>() {
        fun value(): T = error
    }
}
