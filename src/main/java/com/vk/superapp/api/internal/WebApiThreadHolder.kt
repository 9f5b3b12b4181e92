package com.vk.superapp.api.internal

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * A thread of its own for the API calls of one command, so they run one after another and off the
 * shared io pool.
 */
class WebApiThreadHolder {
    val scheduler: Scheduler by lazy {
        val executor = ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>()) { runnable ->
            Thread(runnable, "web-api")
        }
        executor.allowCoreThreadTimeOut(true)
        Schedulers.from(executor)
    }
}
