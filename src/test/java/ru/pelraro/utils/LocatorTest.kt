/*
 * Pins down the service locator's contract. A lazily registered factory runs only on the first
 * locate, and its instance is reused after that. A later register for the same class wins over an
 * earlier lazy one. Locating an unregistered class throws IllegalStateException.
 */
package ru.pelraro.utils

import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class LocatorTest {

    interface Service

    @Test
    fun lazyServiceIsCreatedOnceOnFirstLookup() {
        val locator = Locator()
        val created = AtomicInteger()
        locator.registerLazy(Service::class.java) { created.incrementAndGet(); object : Service {} }
        // Registering alone must not run the factory.
        assertEquals(0, created.get())
        val first = locator.locate(Service::class.java)
        assertSame(first, locator.locate(Service::class.java))
        assertEquals(1, created.get())
    }

    @Test
    fun laterRegistrationReplacesEarlierOne() {
        val locator = Locator()
        locator.registerLazy(Service::class.java) { object : Service {} }
        val direct = object : Service {}
        locator.register(Service::class.java, direct)
        assertSame(direct, locator.locate(Service::class.java))
    }

    @Test(expected = IllegalStateException::class)
    fun missingServiceIsAnError() {
        Locator().locate(Service::class.java)
    }
}
