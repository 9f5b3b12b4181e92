/*
 * Builds screen-reader text for mail list rows. prepareMailViewForAccessibility reads selection
 * and edit mode once from MailListStateProvider and installs a delegate. When node info is
 * initialised, that delegate sets a content description assembled from flags, sender, subject,
 * date and snippet. It also sets a selected/not-selected state, but only in edit mode, plus a
 * labelled click action, and a long-click action only outside edit mode. All labels are resolved
 * from resources once, in the constructor.
 */
package ru.pelraro.ui.fragments.adapter.mailholders

import android.content.Context
import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.my.mail.R
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.ui.utils.AccessibilityUtils.setAccessibilityDelegateCompat
import ru.pelraro.utils.truncate

class MailViewTypeAccessibilityDelegate(
    context: Context
) {

    /**
     * Strings are read once here; the context itself is not kept.
     */
    private val selectOnListLabel = context.getString(R.string.acs_select_on_list)
    private val selectEmailsLabel = context.getString(R.string.acs_select_emails)
    private val unselectOnListLabel = context.getString(R.string.acs_unselect_on_list)
    private val selectedStateLabel = context.getString(R.string.acs_selected_state)
    private val notSelectedStateLabel = context.getString(R.string.acs_not_selected_state)
    private val notReadLabel = context.getString(R.string.acs_not_read)
    private val flaggedLabel = context.getString(R.string.acs_flagged)
    private val attachmentsLabel = context.getString(R.string.acs_with_attachments)
    private val openThreadLabel = context.getString(R.string.acs_open_thread)
    private val openEmailLabel = context.getString(R.string.acs_open_email)


    /**
     * Every part is followed by a space even when empty, so missing flags leave runs of spaces.
     * The sender name falls back to the email when empty, and the snippet goes through truncate
     * with 10.
     */
    private fun buildDescription(message: MailThreadItem<*>, dateText: String?): String =
        "${if (message.isUnread) notReadLabel else ""} " +
                "${if (message.isFlagged) flaggedLabel else ""} " +
                "${if (message.attachesCount > 0) attachmentsLabel else ""} " +
                "${message.parsedFrom.name.takeIf { it.isNotEmpty() } ?: message.parsedFrom.email} " +
                "${message.subject ?: ""} " +
                "${dateText ?: ""} " +
                truncate(message.snippet, 10)

    private fun createLabels(
        message: MailThreadItem<*>,
        dateText: String?,
        isSelected: Boolean,
        isEditMode: Boolean
    ): Pair<String, String> {
        val content = buildDescription(message, dateText)

        // The action depends on the concrete type: a thread holding exactly one message is
        // announced as opening an email. Any other type yields an empty pair, which also blanks
        // the content description.
        val action = when (message) {
            is MailThreadRepresentation -> when {
                isEditMode -> getSelectionAction(isSelected)
                else -> if (message.messagesCount == 1) openEmailLabel else openThreadLabel
            }

            is MailMessage -> when {
                isEditMode -> getSelectionAction(isSelected)
                else -> openEmailLabel
            }

            else -> return Pair("", "")
        }

        return Pair(content, action)
    }

    /**
     * Outside edit mode no state is announced.
     */
    private fun getSelectionState(isEditMode: Boolean, isSelected: Boolean): String =
        if (isEditMode) {
            if (isSelected) selectedStateLabel else notSelectedStateLabel
        } else ""

    /**
     * The label names the opposite of the current state, since clicking toggles selection.
     */
    private fun getSelectionAction(isSelected: Boolean): String =
        if (isSelected) unselectOnListLabel else selectOnListLabel

    fun prepareMailViewForAccessibility(
        view: View?,
        message: MailThreadItem<*>,
        mailListStateProvider: MailListStateProvider,
        isScreenReaderOn: Boolean,
        dateText: String?
    ) {
        // With no screen reader, it returns before touching the view.
        if (!isScreenReaderOn) {
            return
        }

        // Selection and mode are captured now, so the delegate reports the state as of this call
        // until it is called again; the id is matched as a string.
        val isSelected = mailListStateProvider.isIdSelected(message.id.toString())
        val isEditMode = mailListStateProvider.isEditMode()

        view?.setAccessibilityDelegateCompat(
            onInitializeAccessibilityNodeInfo = { v, info ->
                if (v == null || v.context == null || info == null) return@setAccessibilityDelegateCompat

                val (label, actionLabel) = createLabels(message, dateText, isSelected, isEditMode)

                info.contentDescription = label
                info.stateDescription = getSelectionState(isEditMode, isSelected)
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    AccessibilityNodeInfoCompat.ACTION_CLICK,
                    actionLabel
                ))

                // Long click selects emails only outside of edit mode
                if (!isEditMode) {
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_LONG_CLICK,
                        selectEmailsLabel
                    ))
                }
            }
        )
    }

    companion object
}
