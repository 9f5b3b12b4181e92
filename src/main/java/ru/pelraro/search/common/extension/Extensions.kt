/*
 * Gathers small Android helpers: a ViewModel factory built from a lambda, density conversion, and
 * color, string and default-preference lookups. Fragment helpers show or hide the soft keyboard
 * for the focused view and show short toasts. A coroutine launcher runs a data source on the IO
 * dispatcher and routes its result or failure to optional callbacks on the caller's dispatcher.
 */
package ru.pelraro.search.common.extension

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.math.roundToInt

// -- created VM factory with local dependencies ----------------------------------------------------------------------------

fun createViewModelFactory(viewModel: () -> ViewModel) = object : ViewModelProvider.Factory {
    // Ignores modelClass and returns whatever the lambda builds. The cast is unchecked, so a
    // mismatched type surfaces only where the caller uses the result as T.
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return viewModel.invoke() as T
    }
}

// -- LiveData --------------------------------------------------------------------------------------------------------------

fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this

// -- Extensions to Context and View -----------------------------------------------------------------------------------------

fun Context.dipToPixels(dipValue: Int): Int {
    val metrics = resources.displayMetrics
    // Scales by display density and rounds to the nearest integer: 10 dip at density 2.625 gives
    // 26.25, which rounds to 26.
    return (dipValue * metrics.density).roundToInt()
}

fun View.viewDipToPixels(dipValue: Int): Int = context.dipToPixels(dipValue)

fun Context.getColorCompat(@ColorRes colorId: Int): Int = ContextCompat.getColor(this, colorId)

// -- Extensions to SharedPreferences and strings ----------------------------------------------------------------------------

fun Context.getDefaultSharedPreferences(): SharedPreferences {
    return PreferenceManager.getDefaultSharedPreferences(this)
}

/** The default preferences of the app, as getDefaultSharedPreferences gives them. */
fun Context.defaultPreferences(): SharedPreferences = getDefaultSharedPreferences()

fun View.getViewString(@StringRes stringId: Int): String = context.getString(stringId)

fun RecyclerView.ViewHolder.getViewHolderString(@StringRes stringId: Int): String = itemView.context.getString(stringId)

/**
 * Passes null as the default, so an absent key yields null rather than a fallback value.
 */
fun SharedPreferences.getStringOrNull(key: String): String? {
    return getString(key, null)
}

// -- Keyboard ---------------------------------------------------------------------------------------------------------------

/**
 * Extension to fragment to hide the keyboard.
 */
fun Fragment.hideKeyboard() {
    // Does nothing when the fragment has no activity or no view has focus, because the window
    // token comes from the focused view.
    activity?.let { activity ->
        activity.currentFocus?.let { view ->
            val inputManager = ContextCompat.getSystemService(requireActivity(), InputMethodManager::class.java)
            inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}

/**
 * Extension to fragment to show the keyboard.
 */
fun Fragment.showKeyboard() {
    activity?.let { activity ->
        activity.currentFocus?.let { view ->
            val inputManager = ContextCompat.getSystemService(requireActivity(), InputMethodManager::class.java)
            // Acts only on the currently focused view, so the target view must hold focus before
            // this call.
            inputManager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}

// -- Toast -------------------------------------------------------------------------------------------------------------

fun Context.showToast(text: String) {
    Toast.makeText(
        this,
        text,
        Toast.LENGTH_SHORT
    ).show()
}

/**
 * Extension to fragment to show Toast.
 */
fun Fragment.showFragmentToast(text: String) {
    // requireContext throws if the fragment is not attached to a context.
    requireContext().showToast(text = text)
}

// -- Coroutines -------------------------------------------------------------------------------------------------------------

@Suppress("unused")
fun <T> CoroutineScope.launchSafeIoCoroutine(
    onLaunched: (suspend () -> Unit)? = null,
    dataSource: suspend () -> T,
    onFailure: (suspend (Throwable) -> Unit)? = null,
    onSuccess: (suspend (T) -> Unit)? = null
) = launch {
    // Runs on the scope's own dispatcher before the switch to IO, so it suits UI-side setup.
    onLaunched?.invoke()
    // runCatching catches every Throwable from the data source, CancellationException included,
    // and hands it to onFailure.
    runCatching {
        withContext(Dispatchers.IO) {
            dataSource.invoke()
        }
    }.getOrElse { throwable ->
        onFailure?.invoke(throwable)
        // Leaves the launched block so onSuccess is skipped after a failure; getOrElse therefore
        // never has to produce a T.
        return@launch
    }.run {
        // Back on the scope's dispatcher, the data source's result goes to onSuccess.
        onSuccess?.invoke(this)
    }
}
