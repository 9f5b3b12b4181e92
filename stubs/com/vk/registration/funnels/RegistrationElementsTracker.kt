/* Stand-in for the maker's registration-funnel tracker (its package is not in the first commit):
 * records, for the screen the funnel is on, whether each tracked input is filled. */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak.RegistrationFieldItem

/**
 * Receives the changes of tracked inputs.
 */
interface ElementsTracker {
    fun onElementChanged(element: TrackingElement, filled: String)
}

object RegistrationElementsTracker : ElementsTracker {

    /** Only the fill state is kept, never the text the user typed. */
    override fun onElementChanged(element: TrackingElement, filled: String) {
        RegistrationFunnelsTracker.putCurrentScreenField(
            RegistrationFieldItem(name = element.fieldName, valueText = filled)
        )
    }
}
