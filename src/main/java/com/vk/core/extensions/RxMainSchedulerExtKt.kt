/*
 * Delivers Rx signals on a main-thread scheduler only when they arrive off the main thread, for
 * Observable, Single, Maybe and Completable. Each variant materializes signals into notifications
 * and wraps each one in a one-item source. That source gets observeOn only when needed and is then
 * dematerialized back. The thread check runs inside flatMap, per notification at emission time,
 * not once when the stream is assembled.
 */
package com.vk.core.extensions

import android.os.Looper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single

/**
 * A thread without a Looper gets null from myLooper, so it counts as off the main thread.
 */
private fun isMainThread(): Boolean {
    return Looper.getMainLooper() == Looper.myLooper()
}

// Each event is moved to mainScheduler only when it is not already emitted on the main thread.
fun <T : Any> Observable<T>.observeOnMainIfNot(
    mainScheduler: Scheduler = AndroidSchedulers.mainThread()
): Observable<T> {
    return materialize()
        .flatMap { notification ->
            Observable
                .just(notification)
                .let { if (isMainThread().not()) it.observeOn(mainScheduler) else it }
                .dematerialize<T> { it }
        }
}

fun <T : Any> Single<T>.observeOnMainIfNot(
    mainScheduler: Scheduler = AndroidSchedulers.mainThread()
): Single<T> {
    // Success and error both arrive as one Notification; toSingle turns the dematerialized Maybe
    // back into a Single.
    return materialize()
        .flatMap { notification ->
            Single
                .just(notification)
                .let { if (isMainThread().not()) it.observeOn(mainScheduler) else it }
                .dematerialize<T> { it }
                .toSingle()
        }
}

fun <T : Any> Maybe<T>.observeOnMainIfNot(
    mainScheduler: Scheduler = AndroidSchedulers.mainThread()
): Maybe<T> {
    return materialize()
        .flatMapMaybe { notification ->
            Maybe
                .just(notification)
                .let { if (isMainThread().not()) it.observeOn(mainScheduler) else it }
                .dematerialize<T> { it }
        }
}

fun Completable.observeOnMainIfNot(
    mainScheduler: Scheduler = AndroidSchedulers.mainThread()
): Completable {
    // Completion or error becomes a Notification<Unit>; dematerializing gives a Maybe that
    // ignoreElement turns back into a Completable.
    return materialize<Unit>()
        .flatMapCompletable { notification ->
            Single
                .just(notification)
                .let { if (isMainThread().not()) it.observeOn(mainScheduler) else it }
                .dematerialize<Unit> { it }
                .ignoreElement()
        }
}
