/*
 * A compound logo that inflates a calendar layout into itself, keeps its date text view and sets
 * the background image from a drawable resource. When the view's size changes, the date text is
 * rescaled in proportion to the new height.
 */
package ru.pelraro.ui.view.calendarlogo

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import ru.pelraro.ui.R

class CalendarLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val dateText: TextView

    init {
        // Passing this with attachToRoot true adds the inflated layout to this view, so the
        // lookups below search this view's own children.
        val rootView = LayoutInflater.from(context).inflate(R.layout.calendar_logo, this, true)
        dateText = rootView.findViewById(R.id.calendar_date_text)

        val dateBackground = rootView.findViewById<ImageView>(R.id.calendar_date_background)
        dateBackground.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.calendar_logo_bg))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The text size is set in raw pixels, so density does not scale it; for example, a 100 px
        // tall view gets 32 px text.
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.32f)
    }
}
