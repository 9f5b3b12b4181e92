/*
 * Collects Kotlin extensions over RxJava 3 types: binding disposables to containers, views and
 * lifecycles, wrapping values as sources, subscribing with error logging, showing a delayed
 * progress dialog during work, retrying with computed delays, time-windowed reduction, type
 * filtering and synchronous reads. Most helpers return their receiver or a new stream, so they
 * chain. The disposal helpers hook into Android callbacks and dispose when the view detaches or
 * the lifecycle owner is destroyed. Each progress wrapper shares one ProgressDialogController per
 * call between its subscribe and terminal callbacks, and the retry wrapper delegates each decision
 * to RetryDelayFunction.
 */
package com.vk.core.extensions

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.vk.core.annotation.DangerousApi
import com.vk.core.extensions.rxoperators.ObservableErrorWindowTimed
import com.vk.extensions.R
import com.vk.log.L
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.SerialDisposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.observers.BlockingObserver
import io.reactivex.rxjava3.internal.util.NotificationLite
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Queue
import java.util.concurrent.Future
import java.util.concurrent.LinkedTransferQueue
import java.util.concurrent.TimeUnit

/**
 * Adapts the future into a Disposable, so clearing the composite cancels it with interruption; it
 * reports disposed once cancelled or finished, so a completed future also counts as disposed.
 */
fun Future<*>.bind(disposable: CompositeDisposable) {
    val d = object : Disposable {
        override fun isDisposed(): Boolean {
            return isCancelled || isDone
        }

        override fun dispose() {
            cancel(true)
        }
    }
    disposable.add(d)
}

/**
 * Returns the same disposable so the call can end a subscription chain.
 */
fun Disposable.bind(composite: CompositeDisposable): Disposable {
    composite.add(this)
    return this
}

fun <T : Any> T.toObservable(): Observable<T> = Observable.just(this)

fun <T : Any> T.toSingle(): Single<T> = Single.just(this)

/**
 * A null receiver becomes an empty Maybe instead of failing.
 */
fun <T : Any> T?.toMaybe(): Maybe<T> = this?.let { Maybe.just(it) } ?: Maybe.empty()

internal fun logThrowable(t: Throwable) = L.e(t)

/**
 * Subscribes with [consumer] and logs errors instead of rethrowing them.
 */
fun <T : Any> Observable<T>.subscribeSuccess(consumer: (T) -> Unit = {}) =
        subscribe(Consumer { consumer(it) }, ::logThrowable)

/**
 * Unlike the Observable variant, the consumer has no default; errors still go to logThrowable.
 */
fun <T : Any> Single<T>.subscribeSuccess(consumer: (T) -> Unit) =
        subscribe(Consumer { consumer(it) }, ::logThrowable)

fun Completable.subscribeSuccess(consumer: () -> Unit = {}) =
        subscribe(Action { consumer() }, ::logThrowable)

/**
 * Does nothing when either the composite or the disposable is null, so `composite +=
 * subscribe(...)` works with nullable fields.
 */
operator fun CompositeDisposable?.plusAssign(disposable: Disposable?) {
    if (disposable != null) {
        this?.add(disposable)
    }
}

/**
 * SerialDisposable.set disposes whatever it held before, so this cancels the previous subscription
 * kept in that slot.
 */
fun Disposable.setTo(serialDisposable: SerialDisposable) {
    serialDisposable.set(this)
}

fun Disposable.disposeOnDetach(view: View): Disposable {
    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        // The listener removes itself on the first detach, so a later reattach and detach does not
        // dispose again; attaching has no effect.
        override fun onViewDetachedFromWindow(v: View) {
            view.removeOnAttachStateChangeListener(this)
            dispose()
        }
    })
    return this
}

fun <D : Disposable> D.disposeOnDestroy(lifecycleOwner: LifecycleOwner): D {
    // An owner that is already destroyed will never send ON_DESTROY, so the disposable is disposed
    // at once instead of registering an observer.
    if (lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                dispose()
            }
        })
    } else {
        dispose()
    }
    return this
}

fun Disposable?.safeDispose() {
    this?.dispose()
}

/**
 * A null reference counts as not alive.
 */
val Disposable?.isAlive: Boolean
    get() = this != null && !isDisposed

/**
 * Subscribes and returns the first notification queued synchronously on subscription, or null.
 */
@Suppress("UNCHECKED_CAST")
@DangerousApi(message = "Some observable sources still may be blocking, like Observable.defer()")
fun <T : Any> ObservableSource<out T>.getOrNull(): T? {
    val queue: Queue<Any?> = LinkedTransferQueue()
    val observer = BlockingObserver<T>(queue)
    subscribe(observer)

    // peek reads the first notification without removing it; a source that emits asynchronously
    // has queued nothing yet, so the result is null.
    val value = queue.peek()
    // Disposing after the peek stops the source from delivering more into the queue.
    observer.dispose()
    // A terminal notification stored first means there is no value, e.g. Observable.empty() yields
    // null while Observable.just(5) yields 5.
    return if (NotificationLite.isComplete(value) || NotificationLite.isError(value)) null else value as T?
}

/**
 * Wraps the source with [ObservableErrorWindowTimed] over the given time window.
 */
fun <T : Any> Observable<T>.windowError(duration: Long, timeUnit: TimeUnit, scheduler: Scheduler = Schedulers.computation()): Observable<T> {
    // onAssembly lets any registered RxJava assembly hook wrap the new operator.
    return RxJavaPlugins.onAssembly(ObservableErrorWindowTimed(this, duration, timeUnit, scheduler))
}

/**
 * Casts each item after filtering, so elements are typed individually, unlike filterIsInstanceOf,
 * which casts the whole stream.
 */
inline fun <reified T : Any> Observable<*>.filterIsInstance(): Observable<T> =
        filter { it is T }
                .map { it as T }

/**
 * Returns the receiver unchanged when context is null or toActivitySafe gives no activity;
 * otherwise dismiss runs on complete, error, dispose and finally.
 */
@JvmOverloads
fun Completable.wrapProgress(context: Context?,
                             delay: Long = 300L,
                             @StringRes strRes: Int = R.string.rx_loading,
                             cancelable: Boolean = true,
                             cancelByClick: Boolean = false): Completable =
        context?.toActivitySafe()?.let { a ->
            val handler = Handler(Looper.getMainLooper())
            // One controller per wrapProgress call is shared by every subscription to the returned
            // stream; the subscribe hook hands it the upstream disposable and schedules the dialog
            // after delay milliseconds.
            val holder = ProgressDialogController(a, handler, strRes, cancelable, cancelByClick)
            doOnSubscribe {
                holder.setDisposable(it)
                holder.show(delay)
            }
                    .doOnComplete { holder.dismiss() }
                    .doOnError { holder.dismiss() }
                    .doOnDispose { holder.dismiss() }
                    .doFinally { holder.dismiss() }
        } ?: this

/**
 * Same as the Completable wrapper, but without a doFinally dismiss.
 */
@JvmOverloads
fun <T : Any> Observable<T>.wrapProgress(context: Context?,
                                   delay: Long = 300L,
                                   @StringRes strRes: Int = R.string.rx_loading,
                                   cancelable: Boolean = true,
                                   cancelByClick: Boolean = false): Observable<T> =
        context?.toActivitySafe()?.let { a ->
            val handler = Handler(Looper.getMainLooper())
            val holder = ProgressDialogController(a, handler, strRes, cancelable, cancelByClick)
            doOnSubscribe {
                holder.setDisposable(it)
                holder.show(delay)
            }
                    .doOnComplete { holder.dismiss() }
                    .doOnError { holder.dismiss() }
                    .doOnDispose { holder.dismiss() }
        } ?: this

/**
 * For Single, success takes the place of completion as a dismiss trigger.
 */
@JvmOverloads
fun <T : Any> Single<T>.wrapProgress(context: Context?,
                               delay: Long = 300L,
                               @StringRes strRes: Int = R.string.rx_loading,
                               cancelable: Boolean = true,
                               cancelByClick: Boolean = false): Single<T> =
        context?.toActivitySafe()?.let { a ->
            val handler = Handler(Looper.getMainLooper())
            val holder = ProgressDialogController(a, handler, strRes, cancelable, cancelByClick)
            doOnSubscribe {
                holder.setDisposable(it)
                holder.show(delay)
            }
                    .doOnSuccess { holder.dismiss() }
                    .doOnError { holder.dismiss() }
                    .doOnDispose { holder.dismiss() }
        } ?: this

/**
 * @param retryCheck проверка - нужно ли делать новую попытку
 * @param retryCnt общее число попыток
 * @param intervalMillis возвращает интервал для текущей попытки
 */
fun <T : Any> Observable<T>.wrapRetryingWithError(
        retryCnt: Int,
        intervalMillis: (retryCnt: Int) -> Long,
        retryCheck: (Throwable) -> Boolean = { true }
): Observable<T> {
    // Each upstream error is zipped with an attempt number from 1 to retryCnt; e.g. retryCnt 3
    // waits intervalMillis(1) and then intervalMillis(2) before resubscribing, and the third error
    // is re-emitted because its attempt is no longer below retryCnt. A timer emission triggers
    // resubscription, and an error emission ends the stream with that error.
    return retryWhen { exception ->
        exception.zipWith(Observable.range(1, retryCnt)) { error, attempt ->
            RetryDelayFunction(retryCheck, retryCnt, intervalMillis)(error, attempt)
        }.flatMap { it }
    }
}

/**
 * Reduces incoming values with [reducer] over windows of [timeout]; each passed item
 * is mapped to the result of the last finished window.
 */
fun <N : Number> Observable<N>.reduce(
        timeout: Long,
        unit: TimeUnit,
        reducer: (prev: Double, next: N) -> Double
): Observable<Double> {
    // These variables live outside the operators, so every subscription to the returned stream
    // shares and updates them.
    var lastTime = 0L
    var avgValue = 0.0
    var mapValue = 0.0
    return filter { sample ->
        avgValue = if (avgValue == 0.0) {
            sample.toDouble()
        } else {
            reducer(avgValue, sample)
        }
        // The window is open while less than timeout has passed since lastTime; because lastTime
        // starts at 0, the first sample normally finds it closed.
        val isAlive = SystemClock.uptimeMillis() - lastTime < unit.toMillis(timeout)
        // Closing a window stores its reduced value in mapValue, resets the accumulator and drops
        // the sample that closed it; samples inside the window pass and are replaced by mapValue.
        // With a 1 s window and samples at 0, 0.4 and 1.2 s, the first sample closes a window
        // holding its own value, the second emits that value, and the third closes the next window
        // holding reducer(second, third).
        if (!isAlive) {
            lastTime = SystemClock.uptimeMillis()
            mapValue = avgValue
            avgValue = 0.0
        }
        return@filter isAlive
    }.map { mapValue }
}

/**
 * Only filters and then casts the whole stream unchecked; items are never cast individually.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Any> Observable<*>.filterIsInstanceOf(): Observable<T> =
        filter { it is T } as Observable<T>

/**
 * Keeps items that are instances of any listed class; with no classes given, nothing passes.
 */
fun <T : Any> Observable<T>.filterIsInstanceOf(vararg instances: Class<*>): Observable<T> {
    return filter { instance -> instances.any { it.isInstance(instance) } }
}

fun <T : Any> Observable<T>.blockingGetWithNull(): T? {
    return try {
        // blockingFirst blocks the calling thread until the first item arrives; an empty source,
        // which makes blockingFirst throw, or any error gives null.
        blockingFirst()
    } catch (t: Throwable) {
        null
    }
}
