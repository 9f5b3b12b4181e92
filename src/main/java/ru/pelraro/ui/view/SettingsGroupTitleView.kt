/*
 * Text view styled as a settings group header: text appearance, vertical centering, minimum height
 * and top and bottom padding all come from fixed resources.
 */
package ru.pelraro.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import ru.pelraro.ui.R

class SettingsGroupTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {
    init {
        TextViewCompat.setTextAppearance(this, R.style.Settings_TextAppearance_GroupTitle)
        gravity = Gravity.CENTER_VERTICAL
        minHeight = resources.getDimensionPixelSize(R.dimen.view_settings_group_title_min_height)
        val t = resources.getDimensionPixelSize(R.dimen.view_settings_group_title_padding_top)
        val b = resources.getDimensionPixelSize(R.dimen.view_settings_group_title_padding_bottom)
        // Left and right padding keep whatever XML or the style set, and only top and bottom are
        // replaced.
        setPadding(paddingLeft, t, paddingRight, b)
    }
}
