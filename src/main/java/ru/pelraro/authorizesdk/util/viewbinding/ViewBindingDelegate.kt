/*
 * Lazily binds and caches a ViewBinding for a Fragment's current view, and drops the cache when
 * that view's lifecycle is destroyed. The init block adds the observer to each new view lifecycle
 * owner. On ON_DESTROY the reset is posted to the main looper. getValue returns the cached
 * binding, or binds fragment.view through bindMethod and throws when there is no view.
 */
package ru.pelraro.authorizesdk.util.viewbinding

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A delegate for Fragments to inflate and retrieve a [ViewBinding] instance for the fragment's root View.
 */
internal class ViewBindingDelegate<out T : ViewBinding>(
    private val fragment: Fragment,
    private val bindMethod: (View) -> T
) : ReadOnlyProperty<Any?, T> {

    private var binding: T? = null
    private val handler = Handler(Looper.getMainLooper())

    private val observer = LifecycleEventObserver { _, event ->
        handleLifecycleEvent(event)
    }

    init {
        fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
            viewLifecycleOwner.lifecycle.addObserver(observer)
        }
    }

    private fun handleLifecycleEvent(event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Clear the cached binding after the current lifecycle dispatch completes
            handler.post {
                clearBinding()
            }
        }
    }

    private fun clearBinding() {
        binding = null
    }

    private fun inflateBinding(): T {
        val view = fragment.view
            ?: throw IllegalStateException("ViewBinding is only valid between onCreateView and onDestroyView.")
        // The result is cached, so bindMethod runs once per view until the posted clear resets
        // binding.
        return bindMethod(view).also { binding = it }
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        binding ?: inflateBinding()

}
