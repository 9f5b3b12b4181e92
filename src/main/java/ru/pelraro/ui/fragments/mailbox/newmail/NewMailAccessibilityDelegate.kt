/*
 * Adds screen-reader support to the new-mail screen's recipient fields, subject field and toolbar,
 * and each public entry point does nothing unless AccessibilityUtils reports accessibility as
 * enabled. setupLetterViews prepares the To, CC and BCC CompoundLetterViews. Each one is put into
 * screen-reader mode, gets a listener for bubbles added later, and has its existing bubbles
 * prepared at once. Every bubble gets two delegates: the bubble is read as a non-clickable
 * recipient, and its left icon is read as a delete button that removes the bubble only while it
 * has accessibility focus. configureRecipientFields and setupToolbarAccessibility separately
 * change field visibility, the subject hint and the send item title.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.vk.qr.R
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.utils.AccessibilityUtils

class NewMailAccessibilityDelegate {
    /**
     * Both steps are needed: the listener covers bubbles added afterwards, and the pass over
     * children covers bubbles already present.
     */
    private fun setupLetterView(letterView: CompoundLetterView, letterViewType: LetterViewType) {
        setupBubbleListener(letterView, letterViewType)
        fillBubblesAccessibility(letterView, letterViewType)
    }

    /**
     * The label is read once here, so both spoken descriptions keep the text the bubble had at
     * setup time, even if its TextView changes later.
     */
    private fun fillBubbleAccessibility(bubble : BubbleView, letterView: CompoundLetterView, letterViewType: LetterViewType) {
        val text = bubble.findViewById<TextView>(R.id.text).text.toString()
        val leftIcon = bubble.findViewById<ImageView>(com.my.mail.R.id.left_icon)

        AccessibilityUtils.setAccessibilityDelegateCompatWithDefaults(
            leftIcon,
            onInitializeAccessibilityNodeInfo = { v, info ->
                v?: return@setAccessibilityDelegateCompatWithDefaults
                val context = v?.context?: return@setAccessibilityDelegateCompatWithDefaults
                info?.let {
                    val contentDescriptionId = when(letterViewType) {
                         LetterViewType.TO -> com.my.mail.R.string.acs_delete_to
                         LetterViewType.CC -> com.my.mail.R.string.acs_delete_to_cc
                         LetterViewType.BCC -> com.my.mail.R.string.acs_delete_to_cc_copy
                    }
                    it.contentDescription = "${context.getString(contentDescriptionId)} $text"
                    it.isSelected = false
                    // Reporting the Button class makes the screen reader announce the icon as a
                    // button.
                    it.className = Button::class.java.name
                }
            },
            // Accessibility focus moving onto or off the icon arrives as a sent event.
            sendAccessibilityEventUnchecked = { v, event ->
                v?: return@setAccessibilityDelegateCompatWithDefaults
                event?: return@setAccessibilityDelegateCompatWithDefaults
                if (v !is ImageView) return@setAccessibilityDelegateCompatWithDefaults
                if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    // The icon gets a click listener only while it holds accessibility focus, so
                    // activating it from the screen reader removes this bubble.
                    letterView.selectBubble(bubble)
                    v.setOnClickListener {
                        letterView.removeBubble(bubble)
                        // The listener clears itself so the bubble cannot be removed a second
                        // time.
                        v.setOnClickListener(null)
                    }
                } else if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                    // When focus leaves, the selection is undone and the listener is dropped, so
                    // an ordinary click no longer deletes.
                    letterView.deselectBubble(bubble)
                    v.setOnClickListener(null)
                }
            }
        )

        AccessibilityUtils.setAccessibilityDelegateCompatWithDefaults(
            bubble,
            onInitializeAccessibilityNodeInfo = { v, info ->
                v?: return@setAccessibilityDelegateCompatWithDefaults
                val context = v?.context?: return@setAccessibilityDelegateCompatWithDefaults
                info?.let {
                    val contentDescriptionId = when(letterViewType) {
                        LetterViewType.TO -> com.my.mail.R.string.acs_to
                        LetterViewType.CC -> com.my.mail.R.string.acs_to_cc
                        LetterViewType.BCC -> com.my.mail.R.string.acs_to_cc_copy
                    }
                    it.contentDescription = "${context.getString(contentDescriptionId)} $text"
                    // The bubble is not offered as something to activate, because deletion goes
                    // through its icon.
                    it.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                    it.isClickable = false
                }
            }
        )
    }

    /**
     * Runs for each view the letter view reports as added, and ignores null and anything that is
     * not a BubbleView.
     */
    private fun onBubbleAdded(letterView: CompoundLetterView, letterViewType: LetterViewType, view: View?) {
        view?.let {
            if (it is BubbleView) {
                fillBubbleAccessibility(it, letterView, letterViewType)
            }
        }
    }

    /**
     * Walks only the direct children of the letter view, so a bubble nested deeper is not
     * prepared.
     */
    fun fillBubblesAccessibility(letterView: CompoundLetterView, letterViewType: LetterViewType) {
        letterView
            .children
            .forEach {
                if (it is BubbleView) {
                    fillBubbleAccessibility(it, letterView, letterViewType)
                }
            }
    }

    fun setupLetterViews(
        comLetterViewTo: CompoundLetterView,
        comLetterViewCC: CompoundLetterView,
        comLetterViewBCC: CompoundLetterView
    ) {
        val context = comLetterViewTo.context
        // The accessibility check uses the To field's context, and the three fields are only
        // prepared together.
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            setupLetterView(comLetterViewTo, LetterViewType.TO)
            setupLetterView(comLetterViewCC, LetterViewType.CC)
            setupLetterView(comLetterViewBCC, LetterViewType.BCC)
        }
    }

    fun setupBubbleListener(letterView: CompoundLetterView, letterViewType: LetterViewType) {
        letterView.apply {
            setScreenReaderOn(true)
            setOnBubbleAddListener {
                onBubbleAdded(letterView, letterViewType, it)
            }
        }
    }

    fun configureRecipientFields(
        comLetterViewCC: CompoundLetterView,
        comLetterViewBCC: CompoundLetterView,
        comLetterViewCcBccAll: CompoundLetterView,
        subjectEditText: EditText
    ) {
        val context = subjectEditText.context
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            // The separate CC and BCC fields are shown and the combined field is hidden, so each
            // field can be reached and described on its own.
            comLetterViewCC.visibility = View.VISIBLE
            comLetterViewBCC.visibility = View.VISIBLE
            comLetterViewCcBccAll.visibility = View.GONE
            AccessibilityUtils.setHintInfo(
                subjectEditText,
                context.getString(com.my.mail.R.string.mailbox_theme_hint),
                null,
                null
            )
        }

    }

    fun setupToolbarAccessibility(
        activity: FragmentActivity,
        menuItem: MenuItem,
        viewLifecycleOwner: LifecycleOwner
    ) {
        if (AccessibilityUtils.isAccessibilityEnabled(activity)) {
            menuItem.setTitle(com.my.mail.R.string.acs_send_email)
            (activity.findViewById(com.my.mail.R.id.toolbar) as CustomToolbar?)?.let {
                AccessibilityUtils.updateRolesForToolbar(it.menuViewsContainer, viewLifecycleOwner)
            }
        }
    }

    /**
     * Picks which pair of string resources describes the bubbles in a field.
     */
    enum class LetterViewType {
        TO, CC, BCC
    }
}
