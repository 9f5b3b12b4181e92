/*
 * Holds two pools of background threads. A single "tracer-scheduler" thread serves execute and any
 * scheduled work. A lazily created cached pool of "tracer-io-N" threads serves submitToIo.
 * postToMainThread first passes through the main looper and then hands off to the scheduler.
 */
package ru.ok.tracer.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicInteger

internal object TracerThreads {

    val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { createSchedulerThread(it) }

    private val bgIoExecutor: ExecutorService by lazy {
        // This counter is shared by every thread the pool creates, so the threads are named
        // tracer-io-0, tracer-io-1, and so on.
        val counter = AtomicInteger(0)
        Executors.newCachedThreadPool { createIoThread(counter, it) }
    }

    private fun createSchedulerThread(runnable: Runnable): Thread {
        return Thread(runnable, "tracer-scheduler")
    }

    private fun createIoThread(tid: AtomicInteger, runnable: Runnable): Thread {
        return Thread(runnable, "tracer-io-${tid.getAndIncrement()}")
    }

    // Hops through the main looper, then runs the task on the scheduler thread.
    fun postToMainThread(runnable: Runnable) {
        // Creates a new main-looper Handler on each call, and the runnable itself runs on the
        // scheduler thread, not on main.
        Handler(Looper.getMainLooper())
            .post { execute(runnable) }
    }

    fun execute(runnable: Runnable) {
        scheduler.execute(runnable)
    }

    fun submitToIo(runnable: Runnable): Future<*> {
        return bgIoExecutor.submit(runnable)
    }
}
