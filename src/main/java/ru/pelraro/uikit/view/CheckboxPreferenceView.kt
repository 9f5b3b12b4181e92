/*
 * A settings row built from an inflated layout with a title and a CheckBox, configured from XML
 * attributes. The row swallows every touch and toggles the box on click. The box's own change
 * callback is what reports the new state to callers through setOnCheckedChangeListener.
 */
package ru.pelraro.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ru.pelraro.ui.R

/**
 * Вью для сеттингов в виде чекбокса
 */
class CheckboxPreferenceView : FrameLayout {
    private lateinit var title: TextView
    private lateinit var checkBox: CheckBox

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    private fun readAttributes(attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.CheckboxPreferenceView, 0, 0).apply {
            val titleText = getString(R.styleable.CheckboxPreferenceView_title)
            if (titleText != null && !titleText.isBlank()) title.text = titleText

            // This runs before any listener can be attached, so the XML state never reaches a
            // caller's callback.
            checkBox.isChecked = getBoolean(R.styleable.CheckboxPreferenceView_isChecked, false)

            recycle()
        }
    }

    private fun initView(attrs: AttributeSet?) {
        val root =
            ContextCompat.getSystemService(context, LayoutInflater::class.java)!!.inflate(
                R.layout.checkbox_preference_view, this, true
            )
        title = root.findViewById(R.id.title)
        checkBox = root.findViewById(R.id.checkbox)

        attrs?.let { readAttributes(it) }
        // inflate with attachToRoot true returns this layout itself, so the click listener sits on
        // the whole row.
        root.setOnClickListener(this::onViewClick)
    }

    private fun onViewClick(view: View) {
        toggle()
    }

    private fun onCheckedChanged(listener: (Boolean) -> Unit, buttonView: CompoundButton, isChecked: Boolean) {
        listener(isChecked)
    }

    fun clearOnCheckedChangeListener() {
        checkBox.setOnCheckedChangeListener(null)
    }

    fun isChecked(): Boolean {
        return checkBox.isChecked
    }

    /**
     * Intercepting all touches keeps the CheckBox from handling taps itself; the row's click
     * listener toggles it instead, so a tap anywhere on the row counts.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    /**
     * Like toggle, this fires the checked-change listener when the state actually changes; call
     * clearOnCheckedChangeListener first to set it silently.
     */
    fun setChecked(checked: Boolean) {
        checkBox.isChecked = checked
    }

    fun setOnCheckedChangeListener(listener: (Boolean) -> Unit) {
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onCheckedChanged(listener, buttonView, isChecked)
        }
    }

    fun setTitle(text: String) {
        title.text = text
    }

    fun toggle() {
        checkBox.toggle()
    }
}
