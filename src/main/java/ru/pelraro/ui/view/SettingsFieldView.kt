/*
 * Horizontal settings row inflated from view_settings_field, with a title and subtitle set from
 * XML attributes, plain text or string resources. Setting either text to null or blank hides its
 * TextView, and the row gets the theme's selectable item background.
 */
package ru.pelraro.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import ru.pelraro.ui.R

class SettingsFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val titleView: TextView =
        View.inflate(context, R.layout.view_settings_field, this)
            .findViewById<TextView>(R.id.settingsFieldView_title)
    /**
     * Must stay below titleView, because that initializer inflates the layout into this view, and
     * only after that can findViewById find the subtitle.
     */
    private val subtitleView: TextView =
        findViewById<TextView>(R.id.settingsFieldView_subtitle)

    var title: CharSequence?
        get() = titleView.text
        set(value) {
            // Visibility follows the text, so an empty title removes the line from layout instead
            // of leaving blank space.
            titleView.visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
            titleView.text = value
        }
    var subtitle: CharSequence?
        get() = subtitleView.text
        set(value) {
            subtitleView.visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
            subtitleView.text = value
        }

    /**
     * Runs after both views are found, since property initializers and init blocks execute in
     * declaration order.
     */
    init {
        attrs?.let { attributeSet ->
            val styledAttributeSet =
                context.obtainStyledAttributes(attributeSet, R.styleable.SettingsFieldView)
            title = styledAttributeSet.getText(R.styleable.SettingsFieldView_settingsFieldView_title)
            subtitle = styledAttributeSet.getText(R.styleable.SettingsFieldView_settingsFieldView_subtitle)
            styledAttributeSet.recycle()
        }
        orientation = HORIZONTAL
        applySelectableBackground()
    }

    fun setSubtitle(@StringRes subtitleRes: Int) {
        subtitle = context.getString(subtitleRes)
    }

    fun setTitle(@StringRes titleRes: Int) {
        title = context.getString(titleRes)
    }

    private fun applySelectableBackground() {
        // Set selectable background
        val outValue = TypedValue()
        // With resolveRefs false, the attribute's resource reference stays in data, which is then
        // used as the background resource id.
        context.theme.resolveAttribute(androidx.appcompat.R.attr.selectableItemBackground, outValue, false)
        setBackgroundResource(outValue.data)
    }
}
