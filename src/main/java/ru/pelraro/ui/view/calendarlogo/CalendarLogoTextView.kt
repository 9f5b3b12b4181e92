/*
 * A text view whose text is set once, when it is constructed, to today's day of the month from the
 * default calendar, and this class never refreshes it.
 */
package ru.pelraro.ui.view.calendarlogo

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Calendar

class CalendarLogoTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    init {
        text = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
    }
}
