/*
 * A settings row with a title, a summary line and a SwitchCompat, configured from XML or setters.
 * The summary text depends on the switch state: summaryOn or summaryOff is shown, and the line is
 * hidden when that text is blank. Every path in this class that changes the switch or either
 * summary calls updateSummary, while the caller's listener only receives the new checked value.
 */
package ru.pelraro.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import ru.pelraro.ui.R

/**
 * Вью для сеттингов в виде переключателя
 */
class SwitchPreferenceView : FrameLayout {
    private lateinit var title: TextView
    private lateinit var summary: TextView
    private lateinit var switchView: SwitchCompat
    private var summaryOff: String = ""
    private var summaryOn: String = ""

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    private fun readAttributes(attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.SwitchPreferenceView, 0, 0).apply {
            val titleText = getString(R.styleable.SwitchPreferenceView_title)
            if (titleText != null && !titleText.isBlank()) title.text = titleText
            val summaryText = getString(R.styleable.SwitchPreferenceView_summary)
            // A single summary wins over summaryOn and summaryOff and is used for both states;
            // missing values become empty, which hides the line.
            if (summaryText != null && !summaryText.isBlank()) {
                summaryOn = summaryText
                summaryOff = summaryText
            } else {
                summaryOn = getString(R.styleable.SwitchPreferenceView_summaryOn) ?: ""
                summaryOff = getString(R.styleable.SwitchPreferenceView_summaryOff) ?: ""
            }
            updateSummary()

            switchView.isChecked = getBoolean(R.styleable.SwitchPreferenceView_isChecked, false)

            recycle()
        }
    }

    private fun initView(attrs: AttributeSet?) {
        val root =
            ContextCompat.getSystemService(context, LayoutInflater::class.java)!!.inflate(
                R.layout.switch_preference_view, this, true
            )
        title = root.findViewById(R.id.title)
        summary = root.findViewById(R.id.summary)
        switchView = root.findViewById(R.id.switcher)

        attrs?.let { readAttributes(it) }
        root.setOnClickListener(this::onViewClick)
    }

    private fun onViewClick(view: View) {
        toggle()
    }

    /**
     * Example: with summaryOn "Enabled" and summaryOff "", the line shows while checked and is
     * hidden while unchecked.
     */
    private fun updateSummary() {
        switchView.also {
            if (it.isChecked) {
                with(summary) {
                    isVisible = summaryOn.isNotBlank()
                    text = summaryOn
                }
            } else {
                with(summary) {
                    isVisible = summaryOff.isNotBlank()
                    text = summaryOff
                }
            }
        }
    }

    private fun onCheckedChanged(listener: (Boolean) -> Unit, buttonView: CompoundButton, isChecked: Boolean) {
        listener(isChecked)
    }

    /**
     * This lets setChecked update the switch and summary without notifying anyone.
     */
    fun clearOnCheckedChangeListener() {
        switchView.setOnCheckedChangeListener(null)
    }

    fun isChecked(): Boolean {
        return switchView.isChecked
    }

    /**
     * All touches stop at the row, so the switch never handles its own taps; clicks on the row
     * toggle it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    fun setChecked(checked: Boolean) {
        switchView.isChecked = checked
        updateSummary()
    }

    /**
     * Disabling greys the three children and makes the row unclickable, so taps no longer reach
     * onViewClick and toggle.
     */
    override fun setEnabled(enabled: Boolean) {
        title.isEnabled = enabled
        summary.isEnabled = enabled
        switchView.isEnabled = enabled
        isClickable = enabled
    }

    /**
     * This replaces any earlier listener; setChecked notifies it only when the checked value
     * actually changes.
     */
    fun setOnCheckedChangeListener(listener: (Boolean) -> Unit) {
        switchView.setOnCheckedChangeListener { buttonView, isChecked ->
            onCheckedChanged(listener, buttonView, isChecked)
        }
    }

    fun setSummary(summary: String) {
        summaryOn = summary
        summaryOff = summary
        updateSummary()
    }

    fun setSummaryOff(summaryOff: String) {
        this.summaryOff = summaryOff
        updateSummary()
    }

    fun setSummaryOn(summaryOn: String) {
        this.summaryOn = summaryOn
        updateSummary()
    }

    fun setTitle(text: String) {
        title.text = text
    }

    /**
     * switchView.toggle fires the caller's listener before updateSummary runs, so the summary
     * changes after the callback returns.
     */
    fun toggle() {
        switchView.toggle()
        updateSummary()
    }
}
