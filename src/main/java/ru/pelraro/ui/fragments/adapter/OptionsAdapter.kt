/*
 * A sectioned list adapter for option menus: it adds the constructor's sections in order, inflates
 * each section header with its caption, and gives every row an accessibility delegate. That
 * delegate reports focus to one registered listener. OptionItemInfo holds one option's click
 * action, icons, tints, label, description and promotion settings. Its secondary constructors fill
 * the fields they leave out with defaults.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView

import com.my.mail.R
import ru.pelraro.ui.utils.AccessibilityUtils

class OptionsAdapter(context: Context?, vararg sections: SectionedListAdapter.Section) : SectionedListAdapter(context),
    OnAccessibilityFocusChangedNotifier {
    /**
     * Only one listener is kept, and setting a new one or null replaces it. Rows read this field
     * when the event fires, not when they are bound, so a change applies to rows already on
     * screen.
     */
    private var accessibilityFocusListener: OnAccessibilityFocusChangeListener? = null

    /**
     * Zero stands for an unset Int value. getResolvedPromoteHintColor relies on this, so any field
     * left to its default reads as not set.
     */
    class OptionItemInfo(
        private val clickAction: Runnable,
        private val icon: Int,
        private val iconTint: Int = 0,
        private val iconBackgroundTint: Int = 0,
        private val label: String,
        val description: String = "",
        private val rightIcon: Int = 0,
        private val isPromotng: Boolean = false,
        private val promoteBackgroundTint: Int = 0,
        private val promoteHintColor: Int = 0
    ) {
        /**
         * This form has no description, right icon or promotion. promoteHintColor is 0, so any
         * hint colour falls back to iconBackgroundTint.
         */
        constructor(
            clickAction: Runnable,
            icon: Int,
            iconTint: Int,
            iconBackgroundTint: Int,
            label: String
        ) : this(
            label = label,
            icon = icon,
            description = "",
            clickAction = clickAction,
            iconTint = iconTint,
            iconBackgroundTint = iconBackgroundTint,
            promoteHintColor = 0
        )

        constructor(
            clickAction: Runnable,
            icon: Int,
            iconTint: Int,
            iconBackgroundTint: Int,
            label: String,
            description: String
        ) : this(
            label = label,
            description = description,
            clickAction = clickAction,
            icon = icon,
            iconTint = iconTint,
            iconBackgroundTint = iconBackgroundTint,
            promoteHintColor = 0
        )

        /**
         * This is the promoting form with a right icon. The hint colour stays 0, so a promoting
         * item built here gets its label tinted with iconBackgroundTint.
         */
        constructor(
            clickAction: Runnable,
            icon: Int,
            iconTint: Int,
            iconBackgroundTint: Int,
            label: String,
            description: String,
            rightIcon: Int,
            isPromoting: Boolean,
            promoteBackgroundTint: Int
        ) : this(
            label = label,
            description = description,
            clickAction = clickAction,
            icon = icon,
            iconTint = iconTint,
            iconBackgroundTint = iconBackgroundTint,
            rightIcon = rightIcon,
            isPromotng = isPromoting,
            promoteBackgroundTint = promoteBackgroundTint,
            promoteHintColor = 0
        )

        /**
         * In the minimal form all tints, the right icon and the promotion tint default to 0, and
         * promotion is off.
         */
        constructor(
            clickAction: Runnable,
            icon: Int,
            label: String
        ) : this(
            label = label,
            clickAction = clickAction,
            icon = icon,
            promoteHintColor = 0
        )

        fun getClickAction(): Runnable {
            return clickAction
        }

        fun getIcon(): Int {
            return icon
        }

        fun getIconTint(): Int {
            return iconTint
        }

        fun getIconBackgroundTint(): Int {
            return iconBackgroundTint
        }

        fun getLabel(): String {
            return label
        }

        // Falls back to the icon background tint when no hint color is set
        fun getResolvedPromoteHintColor(): Int = when (promoteHintColor) {
            0 -> iconBackgroundTint
            else -> promoteHintColor
        }

        fun getPromoteBackgroundTint(): Int {
            return promoteBackgroundTint
        }

        fun getRightIcon(): Int {
            return rightIcon
        }

        fun isPromoting(): Boolean {
            return isPromotng
        }

        /**
         * Only the label is returned, so any code that prints or matches items by string sees just
         * the label.
         */
        override fun toString(): String {
            return label
        }
    }

    override fun setOnAccessibilityFocusChangeListener(listener: OnAccessibilityFocusChangeListener?) {
        accessibilityFocusListener = listener
    }

    /**
     * Every row reports to the listener when it takes the accessibility focus, with its list
     * position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The base adapter builds or reuses the row. The delegate is set again on every bind, so
        // the position it captures matches the row's current place in the list.
        val view = super.getView(position, convertView, parent)
        // Only TYPE_VIEW_ACCESSIBILITY_FOCUSED events are forwarded. Null events and other event
        // types send nothing to the listener.
        AccessibilityUtils.setAccessibilityDelegateCompatWithDefaults(view, onInitializeAccessibilityEvent = { _, event ->
            if (event != null && event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                accessibilityFocusListener?.onAccessibilityFocusChanged(position)
            }
        })
        return view
    }

    override fun getSectionView(caption: String, index: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled header view is reused when there is one; otherwise the folder list section
        // layout is inflated.
        val ret = convertView
                ?: LayoutInflater.from(context).inflate(R.layout.folder_list_section_item, parent, false)
        val text = ret.findViewById<TextView>(R.id.text)
        text.text = caption
        return ret
    }

    /**
     * Sections are added in the order given; an empty vararg leaves the adapter with no sections.
     */
    init {
        for (section in sections) {
            addSection(section)
        }
    }
}
