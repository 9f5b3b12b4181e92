/*
 * Provides a function object taking a View that does nothing and returns Unit.
 */
package ru.pelraro.search.common.extension

import android.view.View

internal object SetListenersEmptyAction1 : (View) -> Unit {
    override fun invoke(view: View) = Unit
}
