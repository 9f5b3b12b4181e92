package ru.pelraro.uikit.utils

import android.view.View

/**
 * Keeps up to [maxSize] released views, each under its tag, to hand out again for the same tag.
 */
class MixedViewsPool(private val maxSize: Int) {

    private val views = ArrayList<View>()

    fun release(view: View) {
        if (views.size < maxSize && view.tag != null && view.parent == null && !views.contains(view)) {
            views.add(view)
        }
    }

    fun acquire(tag: String): View? {
        val index = views.indexOfFirst { it.tag == tag }
        return if (index >= 0) views.removeAt(index) else null
    }
}
