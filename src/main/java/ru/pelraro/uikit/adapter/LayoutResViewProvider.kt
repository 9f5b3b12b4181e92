/*
 * Inflates a layout resource into the parent without attaching it, then runs the optional setup
 * callback on each created view.
 */
package ru.pelraro.uikit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

class LayoutResViewProvider(
    @LayoutRes private val layoutResId: Int,
    private val viewSetup: ((View) -> Unit)?
) : ViewProvider {

    override fun setupView(view: View) {
        viewSetup?.invoke(view)
    }

    override fun createView(viewGroup: ViewGroup): View {
        return LayoutInflater.from(viewGroup.context)
            .inflate(layoutResId, viewGroup, false)
    }
}
