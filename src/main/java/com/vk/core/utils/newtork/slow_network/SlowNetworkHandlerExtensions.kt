/*
 * Attaches a one-shot timer to an Observable or Single so that a handler's callback runs when no
 * result arrives in time. Subscribing starts the timer through startSlowNetworkTimer. The first
 * item, success, error, completion or disposal cancels it. When the timer fires, the handler's
 * strategy decides whether onSlowNetwork runs. The tryHandle variants return the source unchanged
 * when no handler is given.
 */
package com.vk.core.utils.newtork.slow_network

import com.vk.log.L
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The extension function to handle slow network case.
 */
fun <T : Any> Observable<T>.handleSlowNetwork(
    slowNetworkHandler: SlowNetworkHandler,
    scheduler: Scheduler? = null
): Observable<T> {
    // Held outside the operators so the subscribe hook can store the timer and every later hook
    // can cancel it.
    var timerDisposable: Disposable? = null
    return this.doOnSubscribe {
            timerDisposable = slowNetworkHandler.startSlowNetworkTimer(scheduler)
        }
        .doOnNext {
            // The first item is enough to cancel the timer: with a 10-second timeout and an item
            // at 3 seconds, onSlowNetwork never runs.
            timerDisposable?.dispose()
        }
        .doOnError {
            timerDisposable?.dispose()
        }
        .doOnComplete { timerDisposable?.dispose() }
        .doOnDispose { timerDisposable?.dispose() }
}

/**
 * Tries to handle slow network case.
 */
fun <T : Any> Observable<T>.tryHandleSlowNetwork(
    slowNetworkHandler: SlowNetworkHandler?,
    timerScheduler: Scheduler? = null
): Observable<T> {
    return if (slowNetworkHandler != null) {
        handleSlowNetwork(slowNetworkHandler, timerScheduler)
    } else {
        this
    }
}

/**
 * Tries to handle slow network case.
 */
fun <T : Any> Single<T>.tryHandleSlowNetwork(
    slowNetworkHandler: SlowNetworkHandler?,
    timerScheduler: Scheduler? = null
): Single<T> {
    return if (slowNetworkHandler != null) {
        handleSlowNetwork(slowNetworkHandler, timerScheduler)
    } else {
        this
    }
}

/**
 * The extension function to handle slow network case.
 */
fun <T : Any> Single<T>.handleSlowNetwork(
    slowNetworkHandler: SlowNetworkHandler,
    scheduler: Scheduler? = null
): Single<T> {
    var timerDisposable: Disposable? = null
    return this.doOnSubscribe {
            timerDisposable = slowNetworkHandler.startSlowNetworkTimer(scheduler)
        }
        .doOnSuccess {
            timerDisposable?.dispose()
        }
        .doOnError {
            timerDisposable?.dispose()
        }
        .doOnDispose { timerDisposable?.dispose() }
}

/**
 * Starts the timer to handle slow network case.
 */
private fun SlowNetworkHandler.startSlowNetworkTimer(scheduler: Scheduler?): Disposable {
    // Single.timer emits on RxJava's computation scheduler; observeOn moves the callback to the
    // given scheduler when one is passed.
    return Single
        .timer(slowNetworkTimeoutSeconds, TimeUnit.SECONDS)
        .let { single ->
            scheduler?.let { single.observeOn(it) } ?: single
        }
        .subscribe(
            {
                // The timer firing is not enough on its own, because the strategy can still block
                // the callback.
                if (slowNetworkHandlerStrategy.canBeHandled()) onSlowNetwork()
            },
            {
                L.e(it)
            }
        )
}
