// Stand-in for the VK UI kit's placeholder view (library not served): an empty view that marks a
// place in a layout and hands that place over to a view made in code.
package com.vk.core.ui.themes

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class VKPlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * Puts [view] where this placeholder stands in its parent (same index, same layout params) and
     * takes the placeholder out. Does nothing while the placeholder has no parent.
     */
    fun replaceWith(view: View) {
        val parent = parent as? ViewGroup ?: return
        val index = parent.indexOfChild(this)
        (view.parent as? ViewGroup)?.removeView(view)
        view.id = id
        parent.removeViewAt(index)
        parent.addView(view, index, layoutParams)
    }
}
