/*
 * Resolves a wrapped value to a Context: a View's context, an attached Fragment's context, a
 * FragmentActivity itself, or else the application context.
 */
@file:JvmName("ContextWrapperKt")

package ru.pelraro.imageloader

import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

internal fun ContextWrapper<*>.resolveContext(): Context = when (val value = value) {
    is View -> value.context
    is Fragment -> value.requireContext()
    is FragmentActivity -> value
    else -> (value as Context).applicationContext
}
