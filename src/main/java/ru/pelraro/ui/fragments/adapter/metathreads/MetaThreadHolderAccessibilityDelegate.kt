/*
 * Sets the accessibility node info for a meta-thread row. The content description is the unread
 * label followed by the folder name. The state reads selected or not selected only in edit mode.
 * The click action label depends on mode and selection. All labels are resolved from resources
 * once, in the constructor. initAccessibility does nothing while accessibility is off and must be
 * called again on each bind, because the values are captured at call time.
 */
package ru.pelraro.ui.fragments.adapter.metathreads

import android.content.Context
import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.my.mail.R
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.ui.utils.AccessibilityUtils

class MetaThreadHolderAccessibilityDelegate(context: Context) {

    private val selectOnListDescription = context.getString(R.string.acs_select_on_list)
    private val selectEmailsDescription = context.getString(R.string.acs_select_emails)
    private val unselectOnListDescription = context.getString(R.string.acs_unselect_on_list)
    private val selectedStateDescription = context.getString(R.string.acs_selected_state)
    private val notSelectedStateDescription = context.getString(R.string.acs_not_selected_state)
    private val notReadDescription = context.getString(R.string.acs_not_read)
    private val openThreadDescription = context.getString(R.string.acs_open_thread)

    /**
     * In edit mode a click toggles selection, so the label names the opposite of the current
     * state.
     */
    private fun computeActionLabel(isEditMode: Boolean, selection: Boolean) = if (isEditMode) {  // If user is in edit mode
        if (selection) unselectOnListDescription else selectOnListDescription // If item is selected or not
    } else {
        openThreadDescription
    }

    private fun computeStateDescription(isEditMode: Boolean, selection: Boolean) = if (isEditMode) {// If user is in edit mode
        if (selection) selectedStateDescription else notSelectedStateDescription // If item is selected or not
    } else "" // Don't add state description in read mode

    /**
     * Empty for read threads, which leaves the content description starting with a space.
     */
    private fun computeUnreadStatus(metathread: MetaThread): String {
        return if (metathread.isUnread)
            notReadDescription
        else ""
    }

    fun initAccessibility(itemView: View, metathread: MetaThread, selection: Boolean, isEditMode: Boolean) {
        val context = itemView.context
        if (!AccessibilityUtils.isAccessibilityEnabled(context)) return
        // Only the node-info callback slot is filled; the lambda captures selection and isEditMode
        // as passed, so stale values persist until the next call.
        AccessibilityUtils.setAccessibilityDelegateCompat(itemView, null, null, null, null, { _, x ->
            x?.apply {
                contentDescription = "${computeUnreadStatus(metathread)} ${metathread.folderName}"
                stateDescription = computeStateDescription(isEditMode, selection)
                addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, computeActionLabel(isEditMode, selection)))
                // A long-click label is added only outside edit mode.
                if (!isEditMode) {
                    addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_LONG_CLICK, selectEmailsDescription))
                }
            }
        }, null, null)
    }

}
