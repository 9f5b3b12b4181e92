/*
 * Checks handleSlowNetwork with the computation scheduler swapped for a TestScheduler, so the
 * slow-network timeout fires on virtual time.
 */
package com.vk.core.utils.newtork.slow_network

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Slow network: a request that outlasts the timeout calls the handler back, as often as its strategy allows.
 */
class SlowNetworkHandlerExtensionsTest {

    private val timer = TestScheduler()

    /**
     * Restores the default scheduler handlers, so the swap does not leak into other tests.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun oneShotStrategyCallsBackOnce() {
        RxJavaPlugins.setComputationSchedulerHandler { timer }
        var calls = 0
        val handler = object : SlowNetworkHandler {
            private var pending = true
            override val slowNetworkHandlerStrategy = object : SlowNetworkHandlerStrategy {
                // True on the first call only; every later call gets false.
                override fun canBeHandled() = pending.also { pending = false }
            }
            override val slowNetworkTimeoutSeconds = 1L
            override val onSlowNetwork: () -> Unit = { calls++ }
        }
        // Both never-ending requests share one handler and both pass the 1-second timeout by 2
        // seconds. The strategy still lets only one of them call onSlowNetwork.
        Single.never<String>().handleSlowNetwork(handler).test()
        Single.never<String>().handleSlowNetwork(handler).test()
        timer.advanceTimeBy(2, TimeUnit.SECONDS)
        assertEquals(1, calls)
    }
}
