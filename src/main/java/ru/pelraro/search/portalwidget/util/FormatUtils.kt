/*
 * Formats widget text: currencies with locale grouping and two decimals, temperatures as a spanned
 * string with a narrowed space.
 */
package ru.pelraro.search.portalwidget.util

import android.graphics.drawable.ShapeDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ScaleXSpan
import java.util.Locale

internal object FormatUtils {
    fun formatCurrency(currency: Double): String {
        // Example: 1234.5 in an English locale gives "1,234.50"; the separators follow the default
        // locale.
        return String.format(Locale.getDefault(), "%1\$,.2f", currency)
    }

    fun formatTemperature(temperature: String): CharSequence {
        val sb = SpannableStringBuilder()
        // Treats the first character as the sign, so "+5" becomes "+ 5˚"; an empty string throws
        // StringIndexOutOfBoundsException.
        sb.append(temperature.substring(0, 1)).append(" ").append(temperature.substring(1)).append("˚")
        //Place space after temperature sign with small width
        val shapeDrawable = ShapeDrawable()
        shapeDrawable.intrinsicWidth = 100
        sb.setSpan(ScaleXSpan(0.5f), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return sb
    }
}
