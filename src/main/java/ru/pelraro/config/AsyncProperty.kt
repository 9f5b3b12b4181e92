/*
 * Provides a read-only delegate whose value starts computing on a coroutine scope as soon as the
 * delegate is built. Reads block until that value is ready, and a failed run falls back to calling
 * the initializer on the reading thread.
 */
package ru.pelraro.config

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import ru.pelraro.util.log.Log

private class AsyncProperty<T, V>(
    scope: CoroutineScope,
    initializer: () -> V,
    onAsyncInit: (Deferred<*>) -> Unit = {},
) : ReadOnlyProperty<T, V>
{

    private val asyncInitializer = scope.async { initializer() }
    private val lazyInitializer by lazy { initializer() }

    init {
        onAsyncInit(asyncInitializer)
    }

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        return try {
            // Blocks the reading thread; after the job finishes, each later read gets its stored
            // result at once.
            runBlocking { asyncInitializer.await() }
        } catch (e: Exception) {
            handleException(e)
            // Runs initializer on the reader's thread on the first failing read, then reuses that
            // value on later failing reads.
            lazyInitializer
        }
    }

    private fun handleException(throwable: Throwable) {
        LOG.e("Failed to init async property", throwable)
    }

    private companion object {
        val LOG = Log.getLog("MailAppConfiguration")
    }
}

/**
 * A read-only property whose [initializer] starts on [scope] at once; [onAsyncInit] receives the
 * started job so a caller can wait for it.
 */
internal fun <T, V> asyncProperty(
    scope: CoroutineScope,
    initializer: () -> V,
    onAsyncInit: (Deferred<*>) -> Unit = {},
): ReadOnlyProperty<T, V> = AsyncProperty(scope, initializer, onAsyncInit)
