/*
 * Checks lazyDep and newInstanceDep. lazyDep runs its initializer only on the first getValue and
 * then returns the same object, even when eight threads read at once. newInstanceDep builds a new
 * object on every read.
 */
package com.vk.di.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class LazyDepTest {

    @Test
    fun singleInstanceIsBuiltOnceAndReused() {
        val created = AtomicInteger()
        val dep = lazyDep { Any().also { created.incrementAndGet() } }

        // Creating the dependency runs nothing yet.
        assertEquals(0, created.get())
        val first = dep.getValue()
        assertSame(first, dep.getValue())
        assertEquals(1, created.get())
    }

    @Test
    fun newInstanceBuildsAFreshValueEachTime() {
        val dep = newInstanceDep { Any() }
        assertNotSame(dep.getValue(), dep.getValue())
    }

    @Test
    fun concurrentFirstReadsRunTheInitializerOnce() {
        val created = AtomicInteger()
        val dep = lazyDep {
            Thread.sleep(20)
            Any().also { created.incrementAndGet() }
        }
        val pool = Executors.newFixedThreadPool(8)
        val start = CountDownLatch(1)
        // Each task waits on the latch, so all eight reach getValue together. The 20 ms sleep in
        // the initializer widens the time in which their reads overlap.
        val results = (1..8).map { pool.submit<Any> { start.await(); dep.getValue() } }
        start.countDown()
        val values = results.map { it.get(5, TimeUnit.SECONDS) }
        pool.shutdown()

        assertEquals(1, created.get())
        values.forEach { assertSame(values[0], it) }
    }
}
