/*
 * Stacks a header text, a switch row and a checkbox row vertically, in that order, as one settings
 * block. Callers fill the texts through setTexts, read and change both checked states, and give
 * each control one listener. Each listener is kept in a field as well as set on its control, so
 * detachListeners can clear the controls while the fields remain, and attachListeners later puts
 * the stored listeners back.
 */
package ru.pelraro.ui.fragments.settings.smartsort.kit

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.my.mail.R
import ru.pelraro.uikit.view.CheckboxPreferenceView
import ru.pelraro.uikit.view.SwitchPreferenceView

/**
 * Виджет в цикле настроек мета тредов
 */
class MetaThreadBlockView : LinearLayout {

    /**
     * Built during property initialization, which runs after the LinearLayout super constructor,
     * so context and resources are already usable inside createHeaderView.
     */
    private val headerTextView: TextView = createHeaderView()

    private val switchPreference = SwitchPreferenceView(context)
    private val checkboxPreference = CheckboxPreferenceView(context)

    /**
     * Last listener given to setSwitchOnCheckedChangeListener; null until one is set, and kept
     * through detachListeners so attachListeners can restore it.
     */
    private var switchCheckedListener: ((Boolean) -> Unit)? = null
    private var checkboxCheckedListener: ((Boolean) -> Unit)? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Vertical orientation makes the three children appear top to bottom in the order addViews
        // adds them.
        orientation = VERTICAL
        addViews()
    }

    private fun createHeaderView(): TextView {
        // getDimension returns the size already in pixels, hence the COMPLEX_UNIT_PX unit below
        // instead of sp.
        val headerTextSize = resources.getDimension(R.dimen.metathread_settings_header_text_size)
        val horizontalMargins = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        return TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize)
            setPadding(horizontalMargins, 0, horizontalMargins, 0)
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        }
    }

    private fun addViews() {
        addView(headerTextView)
        addView(switchPreference)
        addView(checkboxPreference)
    }

    /**
     * Clears the callbacks on both controls but leaves the stored listener fields untouched.
     */
    fun detachListeners() {
        switchPreference.clearOnCheckedChangeListener()
        checkboxPreference.clearOnCheckedChangeListener()
    }

    fun attachListeners() {
        // Only listeners set earlier are put back; a control whose listener was never set stays
        // without one.
        switchCheckedListener?.let {  switchPreference.setOnCheckedChangeListener(it) }
        checkboxCheckedListener?.let {  checkboxPreference.setOnCheckedChangeListener (it) }
    }

    fun isCheckboxChecked() = checkboxPreference.isChecked()

    fun isSwitchChecked() = switchPreference.isChecked()

    fun setCheckboxChecked(checked: Boolean) {
        checkboxPreference.setChecked(checked)
    }

    fun setCheckboxOnCheckedChangeListener(listener: (Boolean) -> Unit) {
        checkboxCheckedListener = listener
        checkboxPreference.setOnCheckedChangeListener(listener)
    }

    fun setCheckboxVisible(visible: Boolean) {
        // Setting isVisible to false sets GONE, so the hidden checkbox row takes no space in the
        // block.
        checkboxPreference.isVisible = visible
    }

    fun setSwitchChecked(checked: Boolean) {
        switchPreference.setChecked(checked)
    }

    fun setSwitchOnCheckedChangeListener(listener: (Boolean) -> Unit) {
        switchCheckedListener = listener
        switchPreference.setOnCheckedChangeListener(listener)
    }

    /**
     * Выставить тексты на текстовые поля
     * @param data - тексты
     */
    fun setTexts(data: Texts) {
        headerTextView.text = data.headerText
        switchPreference.setTitle(data.switchTitleText)
        switchPreference.setSummary(data.switchSummaryText)
        checkboxPreference.setTitle(data.checkboxText)
    }

    /**
     * Тексты
     * @property headerText - текст заголовка блока
     * @property switchTitleText - заголовок у переключателя
     * @property switchSummaryText - описание у переключателя
     * @property checkboxText - текст в чекбоксе
     */
    data class Texts(
            val headerText: String,
            val switchTitleText: String,
            val switchSummaryText: String,
            val checkboxText: String)

}
