/*
 * Builds fixed-size text drawables for section letters. Colour, text size, typeface and drawable
 * size are read from resources once, at construction. Each createLetterDrawable call then makes a
 * fresh Paint from those values, so no two drawables share a mutable paint.
 */
package ru.pelraro.ui.addressbook.header

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.view.TextDrawable
import ru.pelraro.uikit.utils.TypeFaceUtil
import ru.pelraro.ui.view.FontTextView
import ru.pelraro.uikit.view.Fonts

internal class LetterDrawableFactoryImpl(context: Context) : LetterDrawableFactory {
    @ColorInt
    private val textColor: Int = ContextCompat.getColor(context, R.color.text)

    @Px
    private val textSize: Int = context.resources.getDimensionPixelSize(R.dimen.letter_text_size)

    /**
     * Falls back to Typeface.DEFAULT when the font lookup returns null, so construction does not
     * fail when the font cannot be loaded.
     */
    private val typeface: Typeface = loadTypeface(Fonts.FONT_ROBOTO_MEDIUM, context)

    @Px
    private val letterWidth: Int = context.resources.getDimensionPixelSize(R.dimen.letter_width)

    @Px
    private val letterHeight: Int = context.resources.getDimensionPixelSize(R.dimen.letter_height)

    private fun createPaint(): Paint {
        return Paint().apply {
            color = textColor
            // Inside apply, a bare textSize would mean the Paint's own property, so the outer
            // qualifier is needed to read the factory's value.
            textSize = this@LetterDrawableFactoryImpl.textSize.toFloat()
            typeface = this@LetterDrawableFactoryImpl.typeface
            isAntiAlias = true
            style = Paint.Style.FILL
            textAlign = Paint.Align.LEFT
        }
    }

    private fun loadTypeface(font: Fonts, context: Context): Typeface {
        return TypeFaceUtil.getTypeface(context, "fonts/" + FontTextView.getFontFileName(font)) ?: Typeface.DEFAULT
    }

    override fun createLetterDrawable(letter: String): TextDrawable {
        return TextDrawable(letter, createPaint()).apply {
            // Every drawable gets the same bounds whatever its letter: a wide letter and a narrow
            // letter both occupy letterWidth by letterHeight.
            setBounds(0, 0, letterWidth, letterHeight)
        }
    }
}
