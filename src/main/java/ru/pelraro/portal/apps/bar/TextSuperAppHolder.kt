/*
 * Shared text-tab holder. bind stores the item and styles the title by its selected flag, using
 * colours read from the adapter configuration at bind time. It then sets up accessibility for the
 * given position.
 */
package ru.pelraro.portal.apps.bar

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.kit.R
import ru.pelraro.ui.utils.AccessibilityUtils

sealed class TextSuperAppHolder<T : SuperAppItem>(
    private val rootView: View,
    protected val configuration: SuperAppAdapter.Configuration,
    protected val mediumTypeface: Typeface?,
    private val regularTypeface: Typeface?
) : SuperAppHolder<T>(rootView) {

    /**
     * Set in bind; reading it before the first bind throws.
     */
    override lateinit var superAppItem: SuperAppItem

    /**
     * Rows are made focusable only when accessibility is on at creation time, and recycled holders
     * keep that choice.
     */
    init {
        val context = itemView.context
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            itemView.isFocusable = true
        }
    }

    val view: View
        get() = rootView

    protected val titleView: TextView = itemView.findViewById(R.id.title)

    protected open fun applySelectedStyle() {
        titleView.setTextColor(configuration.activeItemColor)
        titleView.typeface = mediumTypeface
    }

    /**
     * TitleSuperAppHolder sets the text and the indicator first and then calls this, so the style
     * is applied last.
     */
    open fun bind(item: SuperAppItem, position: Int) {
        superAppItem = item
        if (item.isSelected()) {
            applySelectedStyle()
        } else {
            applyDeactivatedStyle()
        }
        SuperAppAccessibilityDelegate
            .initAccessibilityTextTab(itemView, item, position)
    }

    protected open fun applyDeactivatedStyle() {
        titleView.setTextColor(configuration.deactivatedItemColor)
        titleView.typeface = regularTypeface
    }
}
