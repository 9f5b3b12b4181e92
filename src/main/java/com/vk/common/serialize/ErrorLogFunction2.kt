/*
 * This has the same adapter shape: a one-argument function bound to an ErrorLogger, whose invoke
 * passes the given Throwable to log.
 */
package com.vk.common.serialize

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ErrorLogFunction2(errorLogger: SerializerCache.ErrorLogger) : FunctionReferenceImpl(1, errorLogger, SerializerCache.ErrorLogger::class.java, "log", "log(Ljava/lang/Throwable;)V", 0), Function1<Throwable, Any?> {
    override fun invoke(p1: Throwable) {
        (this.receiver as SerializerCache.ErrorLogger).log(p1)
    }
}
