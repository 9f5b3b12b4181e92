/* Stand-in for the maker's registration-funnel tracker (its package is not in the first commit):
 * a text watcher that reports whether a tracked input is filled. */
package com.vk.registration.funnels

import android.text.Editable
import android.text.TextWatcher

/**
 * Reports to [impl] each change of the filled state of [element] (not every keystroke).
 */
class TrackingTextWatcher(
    private val element: TrackingElement,
    private val impl: ElementsTracker,
) : TextWatcher {

    private var lastState: String? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val state = filledState(s)
        if (state != lastState) {
            lastState = state
            impl.onElementChanged(element, state)
        }
    }
}
