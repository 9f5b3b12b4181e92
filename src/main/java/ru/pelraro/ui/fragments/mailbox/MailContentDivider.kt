/*
 * Controls the visibility of one divider line from three flags that can be set in any order. Each
 * setter stores its flag and recomputes visibility immediately. Setters called before attachView
 * only store the flag, and the view catches up on the next setter call after attaching.
 */
package ru.pelraro.ui.fragments.mailbox

import android.view.View
import androidx.core.view.isVisible
import com.my.mail.R
import java.util.concurrent.atomic.AtomicBoolean

class MailContentDivider {

    private val expanded = AtomicBoolean(false)
    private val pinned = AtomicBoolean(false)
    private val hideWhenCollapsed = AtomicBoolean(false)
    private var view: View? = null

    fun attachView(view: View) {
        // Stores the child with id line_1, not the view passed in. If that child is absent,
        // visibility updates do nothing.
        this.view = view.findViewById(R.id.line_1)
    }

    fun setExpanded(isVisible: Boolean) {
        expanded.set(isVisible)
        updateVisibility()
    }

    fun setHideWhenCollapsed(isVisible: Boolean) {
        hideWhenCollapsed.set(isVisible)
        updateVisibility()
    }

    fun setPinned(isVisible: Boolean) {
        pinned.set(isVisible)
        updateVisibility()
    }

    // The divider is gone only while neither expanded nor pinned and hiding is requested
    private fun updateVisibility() {
        val isVisible = expanded.get() || pinned.get()
        view?.isVisible = isVisible || !hideWhenCollapsed.get()
    }
}
