package com.vk.superapp.core.extensions

import android.app.Activity
import android.content.Context
import com.vk.core.extensions.toActivitySafe
import com.vk.superapp.core.ui.ProgressDialogHolder
import com.vk.superapp.core.ui.VkAndroidDialog
import com.vk.superapp.core.ui.VkDialogInterface
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.Callable

/**
 * Blocks the caller and turns any error into null. A Single never succeeds with null, so null here
 * always means failure.
 */
fun <T : Any> Single<T>.blockingGetOrNull(): T? {
    return try {
        blockingGet()
    } catch (e: Throwable) {
        null
    }
}

/**
 * Blocks until the first item arrives. An empty stream and an error both give null.
 */
fun <T : Any> Observable<T>.blockingGetWithNull(): T? {
    return try {
        blockingFirst()
    } catch (e: Throwable) {
        null
    }
}

/**
 * The callable runs on each subscription, not here. A thrown exception, or a null result that just
 * rejects, reaches subscribers as onError.
 */
fun <T : Any> fromCallableSafe(callable: Callable<T>): Observable<T> = Observable.defer {
    Observable.just(callable.call())
}

/**
 * Shows a progress dialog [delay] ms after subscription and dismisses it once the stream
 * completes, fails or is disposed. Without a resolvable activity the stream is returned as is.
 */
@JvmOverloads
fun <T : Any> Observable<T>.wrapProgress(
    context: Context?,
    delay: Long = 300,
    dialogProvider: (Activity) -> VkDialogInterface = { VkAndroidDialog(it) },
): Observable<T> {
    if (context == null) return this
    val activity = context.toActivitySafe() ?: return this
    // One holder is created per wrapped stream and shared by every subscription to it.
    val holder = ProgressDialogHolder { dialogProvider.invoke(activity) }
    return doOnSubscribe {
        holder.disposable = it
        holder.show(delay)
    }.doOnComplete {
        holder.dismiss()
    }.doOnError {
        holder.dismiss()
    }.doOnDispose {
        holder.dismiss()
    }
}

/**
 * Shows a progress dialog [delay] ms after subscription and dismisses it once the single
 * succeeds, fails or is disposed. Without a context the single is returned as is.
 */
@JvmOverloads
fun <T : Any> Single<T>.wrapProgress(
    context: Context?,
    delay: Long = 300,
    dialogProvider: (Context) -> VkDialogInterface = { VkAndroidDialog(it) },
): Single<T> {
    if (context == null) return this
    val holder = ProgressDialogHolder { dialogProvider.invoke(context) }
    return doOnSubscribe {
        holder.disposable = it
        holder.show(delay)
    }.doOnSuccess {
        holder.dismiss()
    }.doOnError {
        holder.dismiss()
    }.doOnDispose {
        holder.dismiss()
    }
}
