/*
 * Updates the accessibility roles of the toolbar's menu views, scoped to the given view lifecycle,
 * only when accessibility is enabled.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.my.mail.R
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.utils.AccessibilityUtils

class MailViewAccessibilityDelegate {

    fun setupToolbarAccessibility(activity: FragmentActivity, viewLifecycleOwner: LifecycleOwner) {
        // Nothing happens if accessibility is off, no toolbar exists or its menu container is
        // null.
        activity.takeIf { AccessibilityUtils.isAccessibilityEnabled(it) }
            ?.findViewById<CustomToolbar>(R.id.toolbar)
            ?.menuViewsContainer
            ?.apply { AccessibilityUtils.updateRolesForToolbar(this, viewLifecycleOwner) }
    }
}
