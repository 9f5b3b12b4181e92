/*
 * A Button that switches between two typeface and style pairs read from XML, and adds the custom
 * highlighted drawable state so selectors can restyle it. initAttributes runs from the init block
 * and applies the XML highlighted flag through setHighlighted. That method is the single path that
 * changes the state, swaps the typeface and refreshes the drawable state.
 */
package ru.pelraro.uikit.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.Button
import ru.pelraro.uikit.R
import ru.pelraro.ui.utils.TypeFaceUtil
import ru.pelraro.ui.view.FontTextView

@SuppressLint("AppCompatCustomView")
open class HighlightedButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : Button(context, attrs, defStyle) {
    private var highlighted = false
    private var textTypeface: Typeface? = null
    private var highlightedStyle = 0
    private var defaultTypeface: Typeface? = null
    private var defaultStyle = 0

    /**
     * A font index of -1 means the attribute was absent; the null result makes setTypeface fall
     * back to the default family with the chosen style.
     */
    private fun loadTypeface(font: Int): Typeface? {
        return if (font != -1) {
            TypeFaceUtil.getTypeface(context, "fonts/" + FontTextView.getFontFileNameAt(font))
        } else null
    }

    open fun initAttributes(context: Context, attrs: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.HighlightedTextView)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.FontView)

        textTypeface = loadTypeface(attributes.getInt(R.styleable.HighlightedTextView_textFont, -1))
        defaultTypeface = loadTypeface(attributes.getInt(R.styleable.HighlightedTextView_defaultFont, -1))

        ta.recycle()

        highlightedStyle = attributes.getInt(R.styleable.HighlightedTextView_highlightedTypeFaceStyle, Typeface.NORMAL)
        defaultStyle = attributes.getInt(R.styleable.HighlightedTextView_defaultTypeFaceStyle, Typeface.NORMAL)
        val initialHighlighted = attributes.getBoolean(R.styleable.HighlightedTextView_hightlighted, false)
        highlighted = !initialHighlighted
        setHighlighted(initialHighlighted)
        attributes.recycle()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so mergeDrawableStates can append the highlighted state into
        // the array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (highlighted) {
            mergeDrawableStates(drawableState, intArrayOf(R.attr.hightlighted))
        }
        return drawableState
    }

    fun setHighlighted(hightlight: Boolean) {
        // Acts only on a change; initAttributes starts from the opposite state, so the XML value
        // is always applied.
        if (highlighted != hightlight) {
            highlighted = hightlight
            setTypeface(hightlight)
            refreshDrawableState()
        }
    }

    protected fun setTypeface(highlighted: Boolean) {
        if (highlighted) {
            setTypeface(textTypeface, highlightedStyle)
        } else {
            setTypeface(defaultTypeface, defaultStyle)
        }
    }

    /**
     * This block stays after the field declarations because Kotlin runs initializers in source
     * order; an earlier init would have its values reset to the defaults.
     */
    init {
        initAttributes(context, attrs)
    }
}
