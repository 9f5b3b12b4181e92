package ru.pelraro.error_resolver.interceptor

class InterceptorDelegate<R>(val value: Any?) {

    /**
     * Runs the interceptor only for its effects; its result is dropped and the original value
     * kept.
     */
    suspend fun intercept(interceptor: ResultInterceptor<Any?, Any?>): InterceptorDelegate<R> {
        interceptor.intercept(value)
        return this
    }

    /**
     * map and transform return a new delegate holding the new value; this one is left unchanged.
     */
    suspend fun map(interceptor: suspend (Any?) -> Any?): InterceptorDelegate<R> {
        return InterceptorDelegate(interceptor.invoke(value))
    }

    suspend fun transform(interceptor: ResultInterceptor<Any?, Any?>): InterceptorDelegate<R> {
        return InterceptorDelegate(interceptor.intercept(value))
    }

    companion object {
        inline fun <R> of(res: Any?): InterceptorDelegate<R> = InterceptorDelegate(res)
    }
}
