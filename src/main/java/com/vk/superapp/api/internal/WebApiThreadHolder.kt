package com.vk.superapp.api.internal

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Executors

/**
 * A thread of its own for the API calls of one command, so they run one after another and off the
 * shared io pool.
 */
class WebApiThreadHolder {
    val scheduler: Scheduler by lazy {
        Schedulers.from(Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "web-api") })
    }
}
