/*
 * Fragment and lifecycle helpers for error feedback and flow collection. showErrorMessage resolves
 * a string resource and hands it to showErrorToast. collectByLifecycle adapts a Callback to
 * collectWithLifecycle, which ties collection to the owner's lifecycle.
 */
package ru.pelraro.authorizesdk.util.extensions

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.pelraro.authorizesdk.presentation.common.ErrorDisplaySdk

fun Fragment.showErrorMessage(@StringRes errorMessage: Int) {
    showErrorToast(getString(errorMessage))
}

fun Fragment.showErrorToast(errorMessage: String) {
    // Does nothing when the fragment has no activity, and an ErrorDisplaySdk host is notified
    // before the toast is shown.
    activity?.let {
        (it as? ErrorDisplaySdk)?.displayError()
        Toast.makeText(it, errorMessage, Toast.LENGTH_SHORT).show()
    }
}

fun <T : Any> LifecycleOwner.collectByLifecycle(
    flow: Flow<T>,
    callback: Callback<T>
) {
    // T is non-null here, so the callback's nullable parameter never receives null.
    collectWithLifecycle(flow, callback::action)
}

/**
 * Collection runs only while the lifecycle is at least STARTED, and stops when lifecycleScope is
 * cancelled; null values are skipped.
 */
fun <T> LifecycleOwner.collectWithLifecycle(
    flow: Flow<T>,
    action: suspend (T) -> Unit
) {
    flow.flowWithLifecycle(lifecycle)
        .filterNotNull()
        .onEach(action)
        .launchIn(lifecycleScope)
}
