/*
 * Commands run on a selector that hands out one `SimpleCommandExecutor` over a cached thread pool,
 * whatever pool name is asked for. `Doubling` returns its param times two and can log its param to
 * record run order, and `Failing` always throws. The tests trace a result to the future, to an
 * observer and to `command.result`. They check that a thrown exception arrives as
 * `ExecutionResult.Exception` and that a command cancelled before `execute` never reaches
 * `onExecute`. For `CommandGroup`, they check that children run in queue order, that
 * `addCommandAtFront` puts a command next, and that a group cancelled after its first child stops
 * there.
 */
package ru.pelraro.mailbox.cmd

import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CommandExecutionTest {

    private val selector = object : ExecutorSelector {
        // A single executor serves both the group and the single-command paths, so the pool name
        // "TEST" makes no difference here.
        private val executor = SimpleCommandExecutor(Executors.newCachedThreadPool())
        override fun getCommandGroupExecutor(): CommandExecutor = executor
        override fun getSingleCommandExecutor(poolName: String): CommandExecutor = executor
    }

    /**
     * The class is open so a test can replace `onExecute`. The log is optional and records the
     * input param, not the result.
     */
    private open class Doubling(value: Int, private val log: MutableList<Int>? = null) : Command<Int, Int>(value) {
        override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
            selector.getSingleCommandExecutor("TEST")

        override fun onExecute(selector: ExecutorSelector): Int {
            log?.add(params)
            return params * 2
        }
    }

    private class Failing : Command<Unit, Int>(Unit) {
        override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
            selector.getSingleCommandExecutor("TEST")

        override fun onExecute(selector: ExecutorSelector): Int = throw IllegalStateException("boom")
    }

    @Test
    fun resultOfOnExecuteReachesFutureObserverAndCommand() {
        val command = Doubling(21)
        val latch = CountDownLatch(1)
        var observed: Int? = null
        val future = command.execute(selector)
        // The observer may be called on a pool thread after `getOrThrow` has returned, so the
        // latch waits for it before `observed` is checked.
        future.observe(Schedulers.immediate(), object : ObservableFuture.Observer<Int> {
            override fun onDone(result: Int) {
                observed = result
                latch.countDown()
            }

            override fun onError(error: Exception) = Unit
            override fun onCancelled() = Unit
        })
        // 21 × 2 = 42, and the same value is expected from the future, from the observer and from
        // `command.result`.
        assertEquals(42, future.getOrThrow(5, TimeUnit.SECONDS))
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        assertEquals(42, observed)
        assertEquals(42, command.result)
        // an observer added after the end is told at once
        val late = CountDownLatch(1)
        // `late.count` is read without waiting, so the assertion holds only if the
        // already-finished future calls back within `observeDoneResult` itself.
        future.observeDoneResult(Schedulers.immediate()) { if (it is ExecutionResult.Success) late.countDown() }
        assertEquals(0, late.count)
    }

    @Test
    fun failureAndCancellationAreReportedAsSuch() {
        // `obtainResult` hands back the `ExecutionResult` instead of throwing, so the failure can
        // be inspected.
        val failed = Failing().execute(selector).obtainResult()
        assertTrue(failed is ExecutionResult.Exception)
        assertTrue((failed as ExecutionResult.Exception).exception is IllegalStateException)

        val ran = AtomicBoolean(false)
        val cancelled = object : Doubling(1) {
            override fun onExecute(selector: ExecutorSelector): Int {
                ran.set(true)
                return 0
            }
        }
        // The command is cancelled before it is handed to any executor.
        cancelled.cancel()
        val result = cancelled.execute(selector).obtainResult()
        // The test requires only that the result is not `Success`; which failure variant comes
        // back is left open.
        assertTrue(result !is ExecutionResult.Success)
        assertFalse(ran.get())
    }

    @Test
    fun groupRunsCommandsInOrderIncludingOnesAddedOnTheWay() {
        val log = Collections.synchronizedList(mutableListOf<Int>())
        val group = object : CommandGroup() {
            init {
                addCommand(Doubling(1, log))
                addCommand(Doubling(2, log))
            }

            // Runs after each child through `super`, which executes the child and returns its
            // value. Trace: `Doubling(1)` returns 2, which queues `Doubling(10)` at the front
            // ahead of `Doubling(2)`. `Doubling(10)` returns 20 and `Doubling(2)` returns 4, and
            // neither triggers another insertion.
            override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector): Any? {
                val value = super.onExecuteCommand(command, selector)
                if (value == 2) {
                    addCommandAtFront(Doubling(10, log))
                }
                return value
            }

            override fun onExecutionComplete() {
                // The group's result is the sum of the logged inputs: 1 + 10 + 2 = 13.
                setResult(log.sum())
            }
        }
        val result = group.execute(selector).getOrThrow(5, TimeUnit.SECONDS)
        assertEquals(listOf(1, 10, 2), log)
        assertEquals(13, result)
    }

    @Test
    fun cancellingGroupDropsTheRemainingCommands() {
        val log = Collections.synchronizedList(mutableListOf<Int>())
        // A `lateinit` var lets the override call `cancel()` on the group. The var is assigned
        // before `execute` runs, so it is set by the time the override reads it.
        lateinit var group: CommandGroup
        group = object : CommandGroup() {
            init {
                addCommand(Doubling(1, log))
                addCommand(Doubling(2, log))
            }

            override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector): Any? {
                val value = super.onExecuteCommand(command, selector)
                // The group is cancelled right after the first child. `Doubling(2)` never runs,
                // and since nothing calls `setResult`, the result stays null.
                group.cancel()
                return value
            }
        }
        group.execute(selector).obtainResult()
        assertEquals(listOf(1), log)
        assertTrue(group.isCancelled)
        assertNull(group.result)
    }
}
