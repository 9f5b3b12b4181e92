/*
 * Shows the time left until a given moment as hour and minute numbers, each with a unit label in
 * the right plural form. The layout is inflated and its six text views are looked up once in init,
 * so bind can be called again to refresh the text. bind turns the absolute target into seconds
 * left and lets StaticTimerUtils split that count into parts.
 */
package com.vk.superapp.browser.internal.ui.time

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vk.core.extensions.getQuantityString
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.utils.timer.StaticTimerUtils

internal class StaticTimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each unit has two number views, a first and a second part, filled from the matching fields
     * of the split result.
     */
    private val firstHourNumberView: TextView
    private val secondHourNumberView: TextView
    private val firstMinuteNumberView: TextView
    private val secondMinuteNumberView: TextView
    private val hoursView: TextView
    private val minutesView: TextView

    init {
        View.inflate(context, R.layout.vk_time_view, this)

        firstHourNumberView = findViewById(R.id.vk_time_first_hour_number_view)
        secondHourNumberView = findViewById(R.id.vk_time_second_hour_number_view)
        firstMinuteNumberView = findViewById(R.id.vk_time_first_minute_number_view)
        secondMinuteNumberView = findViewById(R.id.vk_time_second_minute_number_view)
        hoursView = findViewById(R.id.vk_time_hours_view)
        minutesView = findViewById(R.id.vk_time_minutes_view)
    }

    fun bind(timeInSec: Int) {
        // timeInSec is an absolute Unix time in seconds; subtracting the current Unix seconds
        // gives what remains. For example, a target 3900 s ahead yields 3900, while a past target
        // yields a negative value, passed on unchanged.
        val timeLeftInSecond = timeInSec - (System.currentTimeMillis() / 1000L).toInt()

        var time = StaticTimerUtils().getTime(timeLeftInSecond)

        val hours = time.hours
        val hoursFirstPart = time.hoursFirstPart
        val hoursSecondPart = time.hoursSecondPart
        firstHourNumberView.text = hoursFirstPart.toString()
        secondHourNumberView.text = hoursSecondPart.toString()

        // The whole hours count, not one of its parts, picks the plural form of the label; minutes
        // are handled the same way below.
        hoursView.text = getQuantityString(context, R.plurals.vk_apps_time_hours, hours)

        val minutes = time.minutes
        val minutesFirstPart = time.minutesFirstPart
        val minutesSecondPart = time.minutesSecondPart
        firstMinuteNumberView.text = minutesFirstPart.toString()
        secondMinuteNumberView.text = minutesSecondPart.toString()

        minutesView.text = getQuantityString(context, R.plurals.vk_apps_time_minutes, minutes)
    }
}
