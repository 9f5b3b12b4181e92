package ru.pelraro.imageloader

import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment

/**
 * The private constructor limits wrapped values to a Context, View or Fragment.
 */
class ContextWrapper<out T : Any> private constructor(val value: T) {
    companion object {
        @JvmStatic
        fun Context.wrap() = ContextWrapper(this)

        @JvmStatic
        fun View.wrap() = ContextWrapper(this)

        @JvmStatic
        fun Fragment.wrap() = ContextWrapper(this)

        // Argument forms of the above for Kotlin callers writing ContextWrapper.wrap(x); Java
        // callers reach the static forms above under the same name.
        @JvmName("wrapContext")
        fun wrap(context: Context) = ContextWrapper(context)

        @JvmName("wrapView")
        fun wrap(view: View) = ContextWrapper(view)

        @JvmName("wrapFragment")
        fun wrap(fragment: Fragment) = ContextWrapper(fragment)
    }
}
