/*
 * Renders a date-picker button into an existing view and opens a date dialog when it is tapped.
 * The styling fields are read only inside bind, so setSizes and setPaddings change the look on the
 * next bind call, not the current one. A click logs an analytics event and shows a dialog seeded
 * with the bound date.
 */
package ru.pelraro.remotelayout.presentation.delegate.datepicker

import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.roomorama.caldroid.CaldroidFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.pelraro.remotelayout.domain.entity.button.DatePickerButton
import ru.pelraro.remotelayout.presentation.Paddings
import ru.pelraro.remotelayout.utils.analytics.RemoteLayoutAnalytics
import ru.pelraro.ui.R
import ru.pelraro.ui.datepicker.DateTimePickerDialog

class DatePickerButtonDelegateImpl(
    private val analytics: RemoteLayoutAnalytics,
    private var datePickerView: View,
    private val fragmentManager: FragmentManager,
    private val dateTimePickerDialogTitle: String,
    private val dateTimePickerObserver: DateTimePickerDialog.DateTimePickerObserver,
    private var colors: DatePickerButtonDelegate.Colors?,
    private var sizes: DatePickerButtonDelegate.Sizes?,
    private var paddings: Paddings?
) : DatePickerButtonDelegate {

    override fun bind(datePickerButton: DatePickerButton) {
        datePickerView.findViewById<TextView>(ru.pelraro.remotelayout.R.id.text_view_custom_button)?.apply {
            // The pattern "d" gives the day of the month without padding, in the default time
            // zone; for example, the fifth becomes "5".
            text = SimpleDateFormat(
                "d",
                Locale.getDefault()
            ).format(Date(datePickerButton.dateInMillis))

            setBackgroundResource(ru.pelraro.remotelayout.R.drawable.ic_date_picker)

            sizes?.let { s ->
                setTextSize(TypedValue.COMPLEX_UNIT_PX, s.text.toFloat())
                // Width and height both take the icon size, so the button is square.
                layoutParams.width = s.icon
                layoutParams.height = s.icon
            }
            colors?.let { c ->
                backgroundTintList = ColorStateList.valueOf(c.tintColor)
                setTextColor(c.textColor)
            }
            // The cast requires the text view's layout params to be FrameLayout.LayoutParams,
            // otherwise it throws ClassCastException. Paddings are applied as margins.
            paddings?.let { p ->
                (layoutParams as FrameLayout.LayoutParams
                        ).setMargins(p.left, p.top, p.right, p.bottom)
            }
        }
        // Each bind replaces the previous listener, and the new listener captures the date of the
        // button bound this time.
        datePickerView.setOnClickListener {
            analytics.logOpenNotesDatePicker()
            showDatePicker(datePickerButton.dateInMillis)
        }
    }

    private fun showDatePicker(selectedTime: Long){
        // Builds a new dialog on every tap. When the observer is a Fragment, it becomes the target
        // fragment with request code 0; otherwise no target is set.
        DateTimePickerDialog().apply {
            arguments = Bundle().apply {
                putInt("themeResource", R.style.CaldroidMailApp)
                putString("header_text_string", dateTimePickerDialogTitle)
                putBoolean("need_time_page", false)
                putBoolean("squareTextViewCell", false)
                putLong("selected_time", selectedTime)
                putInt(
                    "startDayOfWeek",
                    CaldroidFragment.MONDAY
                )
            }

            (dateTimePickerObserver as? Fragment)?.let { setTargetFragment(it, 0) }
            show(this@DatePickerButtonDelegateImpl.fragmentManager, "REMOTE_LAYOUT_SELECT_DATE_TAG")
        }
    }

    override fun setSizes(sizes: DatePickerButtonDelegate.Sizes) {
        this.sizes = sizes
    }

    override fun setPaddings(paddings: Paddings) {
        this.paddings = paddings
    }
}
