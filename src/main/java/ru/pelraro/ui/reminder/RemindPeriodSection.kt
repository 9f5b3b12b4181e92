/*
 * Renders each reminder period as a list row. The row holds a localized label chosen by the
 * period's type and, below it, an optional date formatted with a pattern chosen by the period's
 * date format. getView inflates a row or reuses a recycled one, keeping a ViewHolder in the view's
 * tag. bindViewHolder then fills the label and either shows the date text or collapses it.
 */
package ru.pelraro.ui.reminder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.my.mail.R
import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.ui.fragments.adapter.OptionSection
import ru.pelraro.uikit.view.HighlightedTextView
import ru.pelraro.utils.TimeUtils

class RemindPeriodSection(context: Context, items: List<RemindPeriod>) : OptionSection<RemindPeriod>(context, items) {

    private fun formatPeriodDate(period: RemindPeriod): String {
        // The pattern depends only on the date format. A time-of-day period shows just hours and
        // minutes, while a date period also shows day and month.
        val format = when(period.dateFormat) {
            RemindPeriod.DateFormat.TIME_OF_DAY -> "HH:mm"
            RemindPeriod.DateFormat.DATE -> "d MMMM, HH:mm"
            RemindPeriod.DateFormat.DAY_OF_WEEK_AND_TIME -> "EEEE, HH:mm"
            RemindPeriod.DateFormat.NONE -> ""
        }
        return TimeUtils.formatDate(format, period.time)
    }

    @StringRes
    private fun getLabelResId(period: RemindPeriod): Int =
        when (period.type) {
            RemindPeriod.Type.MORNING -> R.string.in_morning
            RemindPeriod.Type.AFTERNOON -> R.string.in_afternoon
            RemindPeriod.Type.EVENING -> R.string.in_evening
            RemindPeriod.Type.TOMORROW_MORNING -> R.string.tomorrow_morning
            RemindPeriod.Type.TOMORROW_AFTERNOON -> R.string.tomorrow_afternoon
            RemindPeriod.Type.TOMORROW_EVENING -> R.string.tomorrow_evening
            RemindPeriod.Type.WEEK -> R.string.after_week
            RemindPeriod.Type.ANOTHER -> R.string.other_date_and_time
        }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val v: View
        if (convertView == null) {
            v = LayoutInflater.from(parent.context).inflate(R.layout.select_remind_period_item, parent, false)
            holder = ViewHolder(v)
            // The holder is kept in the tag so recycled rows skip findViewById. The cast below
            // assumes every convertView was inflated by this method.
            v.tag = holder
        } else {
            v = convertView
            holder = convertView.tag as ViewHolder
        }
        bindViewHolder(position, holder)
        return v
    }

    private fun bindViewHolder(position: Int, viewHolder: ViewHolder) {
        val period = getItem(position) as RemindPeriod
        viewHolder.periodName.text = context.getString(getLabelResId(period))
        val dateText = formatPeriodDate(period)
        // The date line is shown only when the formatted text is non-empty.
        if (dateText.isNotEmpty()) {
            // The first letter is uppercased because month or weekday names can be lowercase in
            // some locales.
            val getFirstCapitalString = dateText.capitalize()
            viewHolder.periodDate.text = getFirstCapitalString
            viewHolder.periodDate.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the row shrinks to the label alone.
            viewHolder.periodDate.visibility = View.GONE
        }
    }

    private class ViewHolder internal constructor(view: View) {
        val periodName: HighlightedTextView = view.findViewById(R.id.period_name)
        val periodDate: HighlightedTextView = view.findViewById(R.id.period_date)
    }
}
