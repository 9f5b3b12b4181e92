/*
 * Holds back an early error. The window end is fixed once at subscription by the scheduler's
 * clock, and each error's arrival is compared with it. Errors after the end go straight down;
 * earlier ones are scheduled on the scheduler for the remaining time. The observer is also the
 * downstream's Disposable, so disposing cancels both the upstream and any pending error.
 */
package com.vk.core.extensions.rxoperators

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Passes values and completion through at once, but an error that comes within the window after
 * subscription is held until the window ends, so a fast failure is not shown sooner than that.
 */
class ObservableErrorWindowTimed<T : Any>(
    private val source: ObservableSource<T>,
    private val window: Long,
    private val unit: TimeUnit,
    private val scheduler: Scheduler,
) : Observable<T>() {

    override fun subscribeActual(observer: Observer<in T>) {
        // The end is fixed at subscribe time. For example, a 500 ms window subscribed at 2.0 s
        // ends at 2.5 s.
        source.subscribe(ErrorWindowObserver(observer, scheduler.now(TimeUnit.NANOSECONDS) + unit.toNanos(window), scheduler))
    }

    private class ErrorWindowObserver<T : Any>(
        private val downstream: Observer<in T>,
        private val windowEndNanos: Long,
        private val scheduler: Scheduler,
    ) : Observer<T>, Disposable {

        private val upstream = AtomicReference<Disposable>()
        private val delayedError = AtomicReference<Disposable>()

        override fun onSubscribe(d: Disposable) {
            // Only the first upstream Disposable is accepted, and only then is downstream told
            // about the subscription.
            if (DisposableHelper.setOnce(upstream, d)) {
                downstream.onSubscribe(this)
            }
        }

        override fun onNext(t: T) = downstream.onNext(t)

        override fun onComplete() = downstream.onComplete()

        override fun onError(e: Throwable) {
            // With a window ending at 2.5 s, an error at 2.2 s waits 300 ms, and an error at 2.6 s
            // goes down at once.
            val remaining = windowEndNanos - scheduler.now(TimeUnit.NANOSECONDS)
            if (remaining <= 0) {
                downstream.onError(e)
            } else {
                // A delayed error reaches downstream on a scheduler thread.
                DisposableHelper.set(delayedError, scheduler.scheduleDirect({ downstream.onError(e) }, remaining, TimeUnit.NANOSECONDS))
            }
        }

        override fun dispose() {
            DisposableHelper.dispose(upstream)
            DisposableHelper.dispose(delayedError)
        }

        /**
         * Only the upstream is checked here; a pending delayed error does not affect the result.
         */
        override fun isDisposed(): Boolean = DisposableHelper.isDisposed(upstream.get())
    }
}
