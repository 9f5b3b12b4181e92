package ru.pelraro.error_resolver.interceptor

/**
 * Passes a command's result through a chain of interceptors: [intercept] runs one only for its
 * effects and keeps the value, [transform] and [map] go on with what they return.
 */
class InterceptorDelegate<T>(val value: T) {

    /**
     * Runs the interceptor only for its effects; its result is dropped and the original value
     * kept.
     */
    suspend fun intercept(interceptor: ResultInterceptor<in T, *>): InterceptorDelegate<T> {
        interceptor.intercept(value)
        return this
    }

    /**
     * map and transform return a new delegate holding the new value; this one is left unchanged.
     */
    suspend fun <U> map(mapper: suspend (T) -> U): InterceptorDelegate<U> {
        return InterceptorDelegate(mapper.invoke(value))
    }

    suspend fun <U> transform(interceptor: ResultInterceptor<in T, U>): InterceptorDelegate<U> {
        return InterceptorDelegate(interceptor.intercept(value))
    }

    suspend fun withErrorInterceptor(interceptor: ResultInterceptor<in T, *>): InterceptorDelegate<T> =
        intercept(interceptor)

    suspend fun <U> withNetworkInterceptor(interceptor: ResultInterceptor<in T, U>): InterceptorDelegate<U> =
        transform(interceptor)

    suspend fun <U> onComplete(block: suspend (T) -> U): InterceptorDelegate<U> = map(block)

    /**
     * Hands the current value to the consumer and keeps this delegate.
     */
    suspend fun onResult(consumer: suspend (T) -> Unit): InterceptorDelegate<T> {
        consumer.invoke(value)
        return this
    }

    fun extract(): T = value

    companion object {
        fun <T> of(res: T): InterceptorDelegate<T> = InterceptorDelegate(res)

        fun <T> from(res: T): InterceptorDelegate<T> = of(res)

        fun <T> create(res: T): InterceptorDelegate<T> = of(res)

        fun <T> intoResult(res: T): InterceptorDelegate<T> = of(res)

        fun <T> toInterceptorDelegate(res: T): InterceptorDelegate<T> = of(res)
    }
}
