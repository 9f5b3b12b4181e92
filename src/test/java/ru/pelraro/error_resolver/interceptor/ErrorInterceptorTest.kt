/*
 * One test checks how ErrorInterceptor unwraps an ExecutionResult. A Success returns its value,
 * and an exception the handler resolves becomes a CancellationException. Any other exception is
 * rethrown as the same object, and Cancelled also ends in a CancellationException.
 */
package ru.pelraro.error_resolver.interceptor

import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.mailbox.cmd.ExecutionResult

class ErrorInterceptorTest {

    private val authError = IllegalStateException("no auth")

    // The app's handler (AccessErrorHandler) is not in the build; this one resolves only authError.
    private val interceptor = ErrorInterceptor<String>(object : AccessErrorExceptionHandler {
        // The identity comparison means only this exact instance counts as resolved; another
        // IllegalStateException would not be.
        override suspend fun handle(error: Throwable): Boolean = error === authError
    })

    /**
     * runCatching catches every Throwable, including CancellationException, so the thrown object
     * can be compared; null means intercept returned normally.
     */
    private fun thrown(result: ExecutionResult<String>): Throwable? =
        runBlocking { runCatching { interceptor.intercept(result) }.exceptionOrNull() }

    @Test
    fun resultIsUnwrappedHandledErrorsCancelOthersAreRethrown() {
        assertEquals("mail", runBlocking { interceptor.intercept(ExecutionResult.Success("mail")) })

        assertEquals(CancellationException::class.java, thrown(ExecutionResult.Exception(authError))?.javaClass)
        val network = IOException("down")
        assertSame(network, thrown(ExecutionResult.Exception(network)))
        assertEquals(CancellationException::class.java, thrown(ExecutionResult.Cancelled(null))?.javaClass)
    }
}
