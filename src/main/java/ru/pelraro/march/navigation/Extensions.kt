/*
 * Sends and receives typed fragment results through a FragmentManager, matched by
 * FragmentResult.key, with toBundle on send and parseResult on receipt. Fragments both send and
 * listen on parentFragmentManager, so a fragment hears results from other fragments of its own
 * manager. Activities listen on supportFragmentManager, which matches results sent by fragments
 * hosted directly in the activity.
 */
package ru.pelraro.march.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

fun Fragment.sendResult(fragmentResult: FragmentResult<Unit>) {
    parentFragmentManager.putResult(fragmentResult, Unit)
}

fun <T> Fragment.sendResultWith(fragmentResult: FragmentResult<T>, params: T) {
    parentFragmentManager.putResult(fragmentResult, params)
}

private fun <T> FragmentManager.putResult(fragmentResult: FragmentResult<T>, params: T) {
    setFragmentResult(
        fragmentResult.key,
        fragmentResult.toBundle(params)
    )
}

fun <T : Any> Fragment.listenForFragmentResult(
    fragmentResult: FragmentResult<T>,
    callback: (T) -> Unit
) {
    registerResultListener(
        fragmentManager = parentFragmentManager,
        lifecycleOwner = this,
        fragmentResult = fragmentResult,
        callback = callback
    )
}

/**
 * The Unit bound limits this to argument-less results; parseResult still runs, but its value is
 * dropped.
 */
fun <T : Unit> FragmentActivity.listenForActivityResultNoArg(
    fragmentResult: FragmentResult<T>,
    callback: () -> Unit
) {
    registerResultListener(
        fragmentManager = supportFragmentManager,
        lifecycleOwner = this,
        fragmentResult = fragmentResult,
        callback = { callback() }
    )
}

fun <T : Any> FragmentActivity.listenForActivityResult(
    fragmentResult: FragmentResult<T>,
    callback: (T) -> Unit
) {
    registerResultListener(
        fragmentManager = supportFragmentManager,
        lifecycleOwner = this,
        fragmentResult = fragmentResult,
        callback = callback
    )
}

private fun <T : Any> registerResultListener(
    fragmentManager: FragmentManager,
    lifecycleOwner: LifecycleOwner,
    fragmentResult: FragmentResult<T>,
    callback: (T) -> Unit
) {
    // Delivery waits until lifecycleOwner is at least STARTED, and the listener is removed when it
    // is destroyed. Registering the same key again on the same manager replaces the earlier
    // listener.
    fragmentManager.setFragmentResultListener(
        fragmentResult.key,
        lifecycleOwner
    ) { key, result ->
        dispatchResult(callback, fragmentResult, key, result)
    }
}

private fun <T : Any> dispatchResult(
    callback: (T) -> Unit,
    fragmentResult: FragmentResult<T>,
    key: String,
    result: Bundle
) {
    // Any exception from parseResult propagates, and the callback is not invoked.
    callback(fragmentResult.parseResult(result))
}
