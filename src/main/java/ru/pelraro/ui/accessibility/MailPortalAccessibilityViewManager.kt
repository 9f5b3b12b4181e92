/*
 * Keeps a registry of fragments and activities and sets their accessibility importance together,
 * so one fragment can be the only part a screen reader reaches. Callers register each fragment and
 * activity, then call setFragmentAccessibility to hide everything except one fragment or to show
 * everything again. Callers unregister them when they go away. All changes depend on
 * AccessibilityUtils reporting accessibility as enabled at call time.
 */
package ru.pelraro.ui.accessibility

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ru.pelraro.ui.utils.AccessibilityUtils

class MailPortalAccessibilityViewManager : AccessibilityViewManager {
    /**
     * These are hash sets, so registering the same fragment or activity twice has no effect.
     * Entries stay referenced until they are unregistered.
     */
    private val fragments = HashSet<Fragment>()
    private val activities = HashSet<ChangeAccessibilityActivity>()

    override fun registerFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    override fun setFragmentAccessibility(isEnabled: Boolean, fragment: Fragment) {
        // requireContext throws if the fragment is not attached, even when the call would change
        // nothing.
        val context = fragment.requireContext()
        // When accessibility is reported as off, the call leaves every importance value as it is.
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            if (isEnabled) {
                activities.forEach {
                    it.setImportance(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO)
                }
                fragments.forEach {
                    it.view?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO)
                }
            } else {
                // The given fragment becomes the only reachable area: activities hide their
                // descendants and every other registered fragment is hidden. The given fragment is
                // set to AUTO only if it is registered, and views that are not ViewGroups are
                // skipped.
                activities.forEach {
                    it.setImportance(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
                }
                fragments.forEach {
                    (it.view as? ViewGroup)?.setImportantForAccessibility(
                        if (it != fragment) {
                            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                        } else {
                            View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                        }
                    )
                }
            }
        }
    }

    override fun unregisterFragment(fragment: Fragment) {
        fragments.remove(fragment)
    }

    override fun unregisterActivity(activity: ChangeAccessibilityActivity) {
        activities.remove(activity)
    }

    override fun registerActivity(activity: ChangeAccessibilityActivity) {
        activities.add(activity)
    }
}
