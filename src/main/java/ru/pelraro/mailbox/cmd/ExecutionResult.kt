/*
 * Models the four ways a command run can end as a sealed hierarchy, so a when over it must cover
 * Success, Exception, Cancelled and Interrupted. Callers can visit it through handle with a
 * four-callback Handler, convert it with asResult, or react only to the non-success endings with
 * onError. Cancelled and Interrupted always hold a non-null exception, making a default one when
 * given null, while Exception may hold null.
 */
package ru.pelraro.mailbox.cmd

/**
 * How a command run ended: with a value, with an exception, cancelled or interrupted.
 */
sealed class ExecutionResult<R> {

    /**
     * Double dispatch: each subclass calls the one Handler method for its kind, so the handler's
     * return type T becomes the result.
     */
    abstract fun <T> handle(handler: Handler<R, T>): T

    /**
     * Success carries the value; every other ending is a Failure with its exception.
     */
    fun asResult(): ru.pelraro.kit.result.tools.Result<R, Throwable?> = when (this) {
        is Success -> ru.pelraro.kit.result.tools.Result.Success(value)
        is Exception -> ru.pelraro.kit.result.tools.Result.Failure(exception)
        is Cancelled -> ru.pelraro.kit.result.tools.Result.Failure(exception)
        is Interrupted -> ru.pelraro.kit.result.tools.Result.Failure(exception)
    }

    /**
     * Runs action with the exception of any ending but success; returns this result.
     */
    fun onError(action: (Throwable?) -> Unit): ExecutionResult<R> {
        when (this) {
            is Success -> Unit
            is Exception -> action(exception)
            is Cancelled -> action(exception)
            is Interrupted -> action(exception)
        }
        return this
    }

    class Success<R>(val value: R) : ExecutionResult<R>() {
        val data: R get() = value

        override fun <T> handle(handler: Handler<R, T>): T = handler.success(value)
    }

    /**
     * Unlike Cancelled and Interrupted, this keeps a null cause as null, so asResult can yield a
     * Failure with null.
     */
    class Exception<R>(val exception: Throwable?) : ExecutionResult<R>() {
        val error: Throwable? get() = exception

        override fun <T> handle(handler: Handler<R, T>): T = handler.onException(exception)
    }

    class Cancelled<R>(cause: Throwable?) : ExecutionResult<R>() {
        /**
         * A null cause becomes a fresh CancelledException, so handlers and asResult get a non-null
         * cause for a cancellation.
         */
        val exception: Throwable = cause ?: CancelledException()
        val error: Throwable get() = exception

        override fun <T> handle(handler: Handler<R, T>): T = handler.onCancelled(exception)
    }

    class Interrupted<R>(cause: Throwable?) : ExecutionResult<R>() {
        /**
         * Same defaulting as Cancelled, with an InterruptedException that has no message.
         */
        val exception: Throwable = cause ?: InterruptedException()
        val error: Throwable get() = exception

        override fun <T> handle(handler: Handler<R, T>): T = handler.onInterrupted(exception)
    }

    interface Handler<R, T> {
        fun success(result: R): T
        fun onException(cause: Throwable?): T
        fun onCancelled(cause: Throwable?): T
        fun onInterrupted(cause: Throwable?): T
    }
}
