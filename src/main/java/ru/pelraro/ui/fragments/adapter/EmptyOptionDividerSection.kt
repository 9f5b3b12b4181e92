/*
 * Shows its single EmptyOptionDivider as a non-clickable row that accessibility services treat as
 * unfocused and not visible. The row is shown only while the section is enabled.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.my.mail.R
import ru.pelraro.ui.utils.AccessibilityUtils

class EmptyOptionDividerSection(
    context: Context,
    divider: EmptyOptionDivider
) : OptionSection<EmptyOptionDivider>(context, listOf(divider)) {
    private fun getLayoutResId(): Int = R.layout.leeloo_account_settings_empty_divider

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is reused as is. Otherwise the layout is inflated without
        // attaching it, because the returned view is attached by the list itself.
        val view = convertView ?: inflater.inflate(getLayoutResId(), parent, false)
        view.isClickable = false
        parent?.isClickable = false
        // Hide the divider from accessibility services
        val initializeInfo: (View?, AccessibilityNodeInfoCompat?) -> Unit = { _, node ->
            node?.isAccessibilityFocused = false
            node?.isVisibleToUser = false
        }
        AccessibilityUtils.setAccessibilityDelegateCompatWithDefaults(
            view,
            onInitializeAccessibilityNodeInfo = initializeInfo
        )
        if (parent != null) {
            // The parent gets the same delegate, so the container is also reported as unfocused
            // and not visible to the user.
            AccessibilityUtils.setAccessibilityDelegateCompatWithDefaults(
                parent,
                onInitializeAccessibilityNodeInfo = initializeInfo
            )
        }
        // Both branches set visibility because a recycled view may still carry the other state
        // from an earlier call.
        if (!isSectionEnabled) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
        return view
    }
}
