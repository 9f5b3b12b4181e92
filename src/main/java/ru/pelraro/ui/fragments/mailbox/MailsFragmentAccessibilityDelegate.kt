/*
 * Adjusts accessibility on the mails screen. For a promo bottom sheet it calls the hosting
 * activity's accessibility view manager with false while the sheet is on screen and with true once
 * it hides. For the filter spinner it builds the spoken description from the adapter's current
 * filter and folder.
 */
package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import android.widget.Spinner
import ru.pelraro.ui.accessibility.ChangeAccessibilityActivity
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.ui.fragments.adapter.MailListFiltersAdapterImpl
import ru.pelraro.ui.utils.AccessibilityUtils

/**
 * Helper class для управления accessibility функциональностью в MailsFragment.
 */
class MailsFragmentAccessibilityDelegate {

    /**
     * Registers nothing unless accessibility is enabled and the activity implements
     * ChangeAccessibilityActivity; in either case it returns silently.
     */
    fun prepareBottomSheet(promoSheet: BottomDrawerFragment, activity: Activity) {
        if (!AccessibilityUtils.isAccessibilityEnabled(activity)) return

        val accessibilityActivity = activity as? ChangeAccessibilityActivity ?: return

        promoSheet.addBottomSheetCallback {
            onStateChanged { _, newState ->
                // Sheet states 2, 3, 4 and 6 keep it on screen; 5 hides it
                when (newState) {
                    2, 3, 4, 6 -> {
                        accessibilityActivity.getAccessibilityViewManager()
                            .setFragmentAccessibility(false, promoSheet)
                    }

                    5 -> {
                        accessibilityActivity.getAccessibilityViewManager()
                            .setFragmentAccessibility(true, promoSheet)
                        // The callback removes itself after the hide, so one prepareBottomSheet
                        // call covers a single show and hide cycle.
                        promoSheet.removeBottomSheetCallback(this@addBottomSheetCallback)
                    }
                }
            }
        }
    }

    /**
     * A null spinner is ignored.
     */
    fun setupFilter(spinner: Spinner?) {
        spinner?.let { filterSpinner ->
            AccessibilityUtils.setAccessibilityDelegateCompatWithDefaults(
                view = filterSpinner,
                onInitializeAccessibilityNodeInfo = { view, info ->
                    if (info != null && view is Spinner) {
                        // The description is set only when the adapter is a
                        // MailListFiltersAdapterImpl: the filter's name string, a space, then the
                        // folder name.
                        val adapter = view.adapter as? MailListFiltersAdapterImpl
                        adapter?.let {
                            val filter = it.filter
                            info.contentDescription =
                                view.context.getString(filter.nameResId) + " " + it.folder.name
                        }
                    }
                })
        }
    }
}
