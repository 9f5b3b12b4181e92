/*
 * Horizontal settings row with a title, an optional subtitle and a switch, inflated from
 * view_settings_switch. Clicking anywhere on the row toggles the switch. The last listener
 * registered through this class is remembered, so the checked state can be changed without
 * notifying it.
 */
package ru.pelraro.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat
import ru.pelraro.ui.R

class SettingsSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val titleView: TextView =
        View.inflate(context, R.layout.view_settings_switch, this)
            .findViewById<TextView>(R.id.settingsSwitchView_title)
    /**
     * Both lookups below rely on the layout being inflated by the titleView initializer above
     * them.
     */
    private val subtitleView: TextView =
        findViewById<TextView>(R.id.settingsSwitchView_subtitle)
    private val switchView: SwitchCompat =
        findViewById<SwitchCompat>(R.id.settingsSwitchView_switch)
    /**
     * Copy of the listener set on the switch. Only setOnCheckedChangeListener updates it, and
     * setCheckedSilently puts it back after detaching.
     */
    private var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
            titleView.text = value
        }
    var subtitle: CharSequence?
        get() = subtitleView.text
        set(value) {
            subtitleView.visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
            subtitleView.text = value
        }

    init {
        attrs?.let { attributeSet ->
            val styledAttributeSet =
                context.obtainStyledAttributes(attributeSet, R.styleable.SettingsSwitchView)
            title = styledAttributeSet.getText(R.styleable.SettingsSwitchView_settingsSwitchView_title)
            subtitle = styledAttributeSet.getText(R.styleable.SettingsSwitchView_settingsSwitchView_subtitle)
            styledAttributeSet.recycle()
        }
        orientation = HORIZONTAL
        applySelectableBackground()
        // toggle goes through the switch, so any registered checked-change listener fires just as
        // for a direct tap.
        setOnClickListener { switchView.toggle() }
    }

    fun setChecked(value: Boolean) {
        switchView.isChecked = value
    }

    /**
     * Detaches the listener, changes the state, then reattaches the stored one, so setting true on
     * an unchecked switch fires no callback. With no stored listener, null is reattached.
     */
    fun setCheckedSilently(isChecked: Boolean) {
        switchView.setOnCheckedChangeListener(null)
        setChecked(isChecked)
        switchView.setOnCheckedChangeListener(checkedChangeListener)
    }

    /**
     * Wraps the lambda in an OnCheckedChangeListener and stores it through the overload below, so
     * silent updates also skip it.
     */
    fun setOnCheckedChangeListener(listener: (Boolean) -> Unit) {
        setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { _, isChecked ->
            listener(isChecked)
        })
    }

    /**
     * Passing null removes the listener from the switch and from the stored copy alike.
     */
    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        switchView.setOnCheckedChangeListener(listener)
        this.checkedChangeListener = listener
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
        context.theme.resolveAttribute(androidx.appcompat.R.attr.selectableItemBackground, outValue, false)
        setBackgroundResource(outValue.data)
    }
}
