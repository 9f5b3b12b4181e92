/*
 * Checks RequestArbiter's sharing of equal requests and its shutdown. The Load commands go to the
 * single-command executor for "NETWORK" and are reused by equality. Each Load waits on a shared
 * latch before bumping a run counter. Tests can therefore hold runs open, submit equal and unequal
 * commands, and then count how many runs actually happened.
 */
package ru.pelraro.arbiter

import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.ReusePolicy

class SingleCommandExecutorTest {

    /**
     * Counts onExecute calls; each run returns the new count, so equal results mean a shared run.
     */
    private val runs = AtomicInteger()
    private val release = CountDownLatch(1)

    /** Equal commands (same key) are one request; the run blocks until released. */
    private inner class Load(key: String) : Command<String, Int>(key) {
        override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
            selector.getSingleCommandExecutor("NETWORK")

        // Reuse is decided by this command's own equality, which the overrides below base on
        // params.
        override fun getReusePolicy(): ReusePolicy<*> = ReusePolicy.ByCommand(this)

        override fun onExecute(selector: ExecutorSelector): Int {
            // Waits at most 5 s, so a test that never releases still finishes.
            release.await(5, TimeUnit.SECONDS)
            return runs.incrementAndGet()
        }

        override fun equals(other: Any?) = other is Load && other.params == params
        override fun hashCode() = params.hashCode()
    }

    /**
     * Each pool gets its own two-thread executor, so "inbox" and "sent" can run at the same time
     * while both wait on the latch.
     */
    private val arbiter = RequestArbiter(object : ExecutorServiceFactory {
        override fun createService(poolName: String): ThreadPoolExecutor =
            ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS, LinkedBlockingQueue())
    })

    @Test
    fun equalCommandsShareOneRunUntilItEnds() {
        val first = Load("inbox").execute(arbiter)
        val second = Load("inbox").execute(arbiter)
        val other = Load("sent").execute(arbiter)
        // An equal command submitted while the first is pending gets the very same result object.
        assertSame(first, second)
        assertNotSame(first, other)
        release.countDown()
        assertEquals(first.getOrThrow(5, TimeUnit.SECONDS), second.getOrThrow(5, TimeUnit.SECONDS))
        other.getOrThrow(5, TimeUnit.SECONDS)
        // Three submissions made two runs, because the two "inbox" commands shared one.
        assertEquals(2, runs.get())

        // once the shared run is done, an equal command runs again
        Thread.sleep(50)
        Load("inbox").execute(arbiter).getOrThrow(5, TimeUnit.SECONDS)
        assertEquals(3, runs.get())
    }

    @Test
    fun shutdownRefusesNewCommandsUntilResume() {
        release.countDown()
        Load("inbox").execute(arbiter).getOrThrow(5, TimeUnit.SECONDS)
        arbiter.shutdown(1, TimeUnit.SECONDS)
        // Once shutdown is called, a new command does not end in Success.
        assertTrue(Load("inbox").execute(arbiter).obtainResult() !is ru.pelraro.mailbox.cmd.ExecutionResult.Success)
        arbiter.resume()
        Thread.sleep(50)
        Load("inbox").execute(arbiter).getOrThrow(5, TimeUnit.SECONDS)
        // Only the runs before shutdown and after resume are counted; the refused command never
        // executed.
        assertEquals(2, runs.get())
    }
}
