/*
 * Section text list item: holds a text value and an optional right-hand clickable text, passed to
 * SuperAppItems.SectionText, and can be built from string resources.
 */
package com.vk.superapp.ui.widgets.items

import android.content.Context

import androidx.annotation.StringRes

import com.vk.superapp.ui.R

/**
 * Text block that is displayed as a section of the widget list.
 */
class SuperAppWidgetSectionText(
    value: String,
    rightClickableText: String? = null
) : SuperAppItems.SectionText(value, rightClickableText) {

    /**
     * Resolves both resource IDs through the context, so unlike the primary constructor the
     * right-hand text here is always present, never null.
     */
    constructor(
        context: Context, 
        @StringRes stringId: Int,
        @StringRes rightClickableText: Int
    ) : this(context.getString(stringId),context.getString(rightClickableText))


    override val viewType: Int
        get() = VIEW_TYPE

    /**
     * The layout resource ID also serves as the view type.
     */
    companion object {
        public val VIEW_TYPE = R.layout.vk_super_app_widget_section_text
    }
}
